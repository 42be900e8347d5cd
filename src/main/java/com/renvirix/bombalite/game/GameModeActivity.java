/*
 * First screen of a new game: it builds an empty Game record, stores it in
 * CurrentGame.currentGame, and lets the player pick a mode by button tag. Picking a mode applies
 * that mode's default settings, moves on to AddPlayersActivity and finishes this screen. Settings
 * and help buttons open their screens on top without finishing, so the player returns here, while
 * back goes to the start menu.
 */
package com.renvirix.bombalite.game;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Game;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;
import com.renvirix.bombalite.help.DeathmatchHelpActivity;
import com.renvirix.bombalite.help.PointsPlusHelpActivity;
import com.renvirix.bombalite.help.RoundsHelpActivity;
import com.renvirix.bombalite.settings.DeathmatchSettingsActivity;
import com.renvirix.bombalite.settings.PointsPlusSettingsActivity;
import com.renvirix.bombalite.settings.PointsRoundsSettingsActivity;

import java.util.HashMap;

public class GameModeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Runs on each onCreate, so a new game record replaces any earlier current game before a
		// mode is picked.
		CurrentGame.currentGame = createGame();
		setContentView(R.layout.activity_game_mode);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Creates the new Deathmatch instance if a button with the tag 'deathmatch' is clicked, a PointsPlus instance for the tag 'pointsPlus' or a PointsRounds instance for the tag 'rounds'
	 * 
	 * @param button
	 */
	public void setGameMode(View button) {
		
		// The tag comes from the layout; a tag that matches none of the three leaves the game's
		// mode as it was.
		String gameModeName = (String) button.getTag();
		if (gameModeName.equalsIgnoreCase("deathmatch"))
			CurrentGame.currentGame.setGameMode(new DeathmatchMode());
		else if (gameModeName.equalsIgnoreCase("pointsPlus"))
			CurrentGame.currentGame.setGameMode(new PointsPlusMode());
		else if (gameModeName.equalsIgnoreCase("rounds"))
			CurrentGame.currentGame.setGameMode(new PointsRoundsMode());
		
		GameMode gameMode = CurrentGame.currentGame.getGameMode();
		// Runs after the mode is set, so the defaults come from the chosen mode object.
		gameMode.setGameModeDefaultSettings();
		
		Intent addPlayersIntent = new Intent(GameModeActivity.this, AddPlayersActivity.class);
		startActivity(addPlayersIntent);
		finish(); // kills this activity
	}

	public Game createGame() {
		Game game = new Game();
		// Ids are generated by DataManipulator under the "Games" name.
		game.setId(DataManipulator.generateId("Games"));
		String today = DataManipulator.now("yyyy-MM-dd HH:mm:ss");
		// The same timestamp, to the second, forms both the name and the date.
		game.setName("current" + today);
		game.setType("CURRENT");
		game.setDate(today);
		// Starts empty; GameActivity parses EXPTM and ANSWTM from this map, so both must be put in
		// before play starts.
		game.setSettings(new HashMap<String, String>());
		return game;
	}
	

	/**
	 * Opens the Settings of the Deathmatch mode when clicking on the settings button
	 * 
	 * @param view
	 */
	public void deathmatchSettings(View view) {
		Intent deathmatchSettingsIntent = new Intent(this, DeathmatchSettingsActivity.class);
		// Not finished, so back returns to the mode choice; the other settings and help buttons
		// behave the same.
		startActivity(deathmatchSettingsIntent);
	}
	
	public void pointsPlusSettings(View view) {
		Intent pointsPlusSettingsIntent = new Intent(this, PointsPlusSettingsActivity.class);
		startActivity(pointsPlusSettingsIntent);
	}
	
	public void roundsSettings(View view) {
		Intent roundsSettingsIntent = new Intent(this, PointsRoundsSettingsActivity.class);
		startActivity(roundsSettingsIntent);
	}

	/**
	 * Opens the help of the Deathmatch mode when clicking on the help button
	 * @param view
	 */
	public void deathmatchHelp(View view) {
		Intent deathmatchHelpIntent = new Intent(this, DeathmatchHelpActivity.class);
		startActivity(deathmatchHelpIntent);
	}
	
	public void pointsPlusHelp(View view) {
		Intent pointsPlusHelpIntent = new Intent(this, PointsPlusHelpActivity.class);
		startActivity(pointsPlusHelpIntent);
	}
	
	public void roundsHelp(View view) {
		Intent roundsHelpIntent = new Intent(this, RoundsHelpActivity.class);
		startActivity(roundsHelpIntent);
	}

	public void onBackPressed() {
		// Returns to the start menu; the new game stays in CurrentGame.currentGame.
		Intent startMenuIntent = new Intent(this, StartMenuActivity.class);
		startActivity(startMenuIntent);
		finish();
	}
}
