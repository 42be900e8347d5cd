/*
 * Shows the game-mode help screen, whose buttons call the handlers below to open the deathmatch,
 * points-plus or rounds help. Each handler starts its screen without finishing this one, so
 * pressing back returns here.
 */
package com.renvirix.bombalite.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.R;

public class GameModeHelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_mode_help);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	public void deathmatchHelp(View view){
		Intent deathmatchHelpIntent = new Intent(this, DeathmatchHelpActivity.class);
		startActivity(deathmatchHelpIntent);
	}
	
	public void pointsPlusHelp(View view){
		Intent pointsPlusHelpIntent = new Intent(this, PointsPlusHelpActivity.class);
		startActivity(pointsPlusHelpIntent);
	}
	
	public void roundsHelp(View view){
		Intent roundsHelpIntent = new Intent(this, RoundsHelpActivity.class);
		startActivity(roundsHelpIntent);
	}

}
