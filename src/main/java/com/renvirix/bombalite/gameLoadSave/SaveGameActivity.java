/*
 * Saves the running game under a name the player types, lists the saved games below it with delete
 * support, and returns to the game screen. The time this screen opened is kept across
 * configuration changes and sent back to the game as the pause start time.
 */
package com.renvirix.bombalite.gameLoadSave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.DatabaseHelper;
import com.renvirix.bombalite.DataModels.Game;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.game.GameActivity;

public class SaveGameActivity extends Activity {

	private GameListAdapter listAdapter;
	private Long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// A retained value means the activity was recreated after a configuration change, so the
		// original opening time is kept rather than reset.
		startTime = (Long) getLastNonConfigurationInstance();
		if (startTime == null) {
			startTime = GeneralTools.nowInMillis();
		}
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_game);

		listAdapter = new GameListAdapter();
		listAdapter.loadGameList(this);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void saveGame(View view) {
		EditText gameNameField = (EditText) findViewById(R.id.inp_game_name);
		Game gameToSave = CurrentGame.currentGame;
		gameToSave.setName(gameNameField.getText().toString());
		// The name field is cleared once it has been read, so the next save starts blank.
		gameNameField.setText("");

		AlertDialog.Builder savingDialogBuilder = new AlertDialog.Builder(this);
		savingDialogBuilder
				.setTitle(R.string.saving_message);
			
		AlertDialog savingDialog = savingDialogBuilder.create();
		savingDialog.show();
		
		DataManipulator manipulator = new DataManipulator();
		gameToSave.setDate(DataManipulator.now("yyyy-MM-dd HH:mm:ss"));
		// The game is marked SAVED with the current timestamp before saving, then the list is
		// reloaded to show the new entry.
		gameToSave.setType("SAVED");
		manipulator.saveGame(gameToSave);
		listAdapter.loadGameList(this);
		
		savingDialog.dismiss();
	}

	public void backToGame(View view) {
		DatabaseHelper dbHelper = new DatabaseHelper(this);
		dbHelper.close();
		
		Intent game = new Intent(this, GameActivity.class);
		game.putExtra("com.renvirix.bombalite.game.resetStartTime", false);
		game.putExtra("com.renvirix.bombalite.game.nextPlayer", false);
		// The game screen gets this screen's opening time and is told not to reset its clocks or
		// move to the next player.
		game.putExtra("com.renvirix.bombalite.game.pauseStartTime", startTime);
		game.putExtra("com.renvirix.bombalite.game.resetAnswerTimerStartTime", false);
		startActivity(game);
		finish();
	}
	
	@Override
	public void onBackPressed(){
		// backToGame ignores its argument, so a new View fills the parameter.
		View view = new View(this);
		backToGame(view);
	}
	
	public void deleteGame(View view){
		listAdapter.deleteGame(view, this);
	}
	
	@Override
	public Object onRetainNonConfigurationInstance(){
		return this.startTime;
	}

}
