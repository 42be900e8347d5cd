/*
 * Menu screen for the per-mode settings: each button handler starts the matching settings activity
 * with an explicit intent, and the screen itself holds no state.
 */
package com.renvirix.bombalite.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.R;

public class GameModeSettingsActivity extends Activity {

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_mode_settings);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu stays empty.
		return true;
	}
	
	public void deathmatchSettings(View view) {
		Intent deathmatchSettingsIntent = new Intent(this, DeathmatchSettingsActivity.class);
		startActivity(deathmatchSettingsIntent);
	}
	
	public void pointsPlusSettings(View view) {
		Intent pointsPlusSettingsIntent = new Intent(this, PointsPlusSettingsActivity.class);
		startActivity(pointsPlusSettingsIntent);
	}
	
	public void roundsSettings(View view) {
		// The rounds button opens PointsRoundsSettingsActivity, whose fields use the "_R" setting
		// codes.
		Intent roundsSettingsIntent = new Intent(this, PointsRoundsSettingsActivity.class);
		startActivity(roundsSettingsIntent);
	}
}
