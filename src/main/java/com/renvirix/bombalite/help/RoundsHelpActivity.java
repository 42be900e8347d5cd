/*
 * Displays the rounds help layout; the options menu handler returns true without adding items.
 */
package com.renvirix.bombalite.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.renvirix.bombalite.R;

public class RoundsHelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rounds_help);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
