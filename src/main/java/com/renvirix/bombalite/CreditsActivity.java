/*
 * Shows the credits layout as a plain screen with no actions of its own.
 */
package com.renvirix.bombalite;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Static page with the credits text.
 */
public class CreditsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_credits);
	}

	/**
	 * Adds no items to the menu; returning true still reports the menu as handled.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
