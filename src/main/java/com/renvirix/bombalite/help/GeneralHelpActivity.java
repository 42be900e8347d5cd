/*
 * Displays the general help layout; the options menu handler returns true without adding any
 * items.
 */
package com.renvirix.bombalite.help;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.renvirix.bombalite.R;

public class GeneralHelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_help);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
