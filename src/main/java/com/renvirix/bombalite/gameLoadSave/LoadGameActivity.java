/*
 * Shows the saved-games list and lets the player load or delete an entry, handing both actions to
 * a GameListAdapter.
 */
package com.renvirix.bombalite.gameLoadSave;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;

public class LoadGameActivity extends Activity {

	private GameListAdapter listAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_load_game);
		
		listAdapter = new GameListAdapter();
		listAdapter.loadGameList(this);
		
		// Attaching the listener also stores this activity, which loadGame needs.
		listAdapter.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onBackPressed(){
		// Back always opens the start menu and closes this screen.
		Intent startMenu = new Intent (this, StartMenuActivity.class);
		startActivity(startMenu);
		finish();
	}
	
	/**
	 * Click handler for a view inside a list row; the adapter finds the row from the view's
	 * parent.
	 */
	public void deleteGame(View view){
		listAdapter.deleteGame(view, this);
	}

}
