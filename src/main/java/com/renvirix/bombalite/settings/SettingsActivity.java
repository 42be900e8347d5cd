/*
 * Shows the settings menu layout and opens one of two settings screens, depending on which of its
 * two handlers a button calls; each handler starts its screen with an explicit intent.
 */
package com.renvirix.bombalite.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.R;

/**
 * Menu screen that opens the general settings or the game mode settings menu.
 */
public class SettingsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * The view parameter is the clicked button and goes unused; the same holds for the handler
	 * below.
	 */
	public void generalSettings(View view) {
		Intent generalSettingsIntent = new Intent(this, GeneralSettingsActivity.class);
		startActivity(generalSettingsIntent);
	}

	public void gameModeSettings(View view) {
		Intent gameModeSettingsIntent = new Intent(this, GameModeSettingsActivity.class);
		startActivity(gameModeSettingsIntent);
	}
}
