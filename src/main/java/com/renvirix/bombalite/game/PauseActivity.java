/*
 * Pause screen: it notes when the pause began and sends the same player back to GameActivity with
 * that time. The break is then added to both the bomb and answer pause totals, so neither clock
 * runs meanwhile; e.g. a pause from 30,000 ms to 42,000 ms adds 12,000 ms to each.
 */
package com.renvirix.bombalite.game;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;

public class PauseActivity extends Activity {
	
	private Long startTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// A pause start kept through a configuration change, such as rotation, so the break is not
		// restarted.
		startTime = (Long) getLastNonConfigurationInstance();
		if (startTime == null)
			startTime = GeneralTools.nowInMillis();
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_pause);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Continues the game when clicking on the 'back to game' button
	 * @param view
	 */
	public void backToGame(View view) {
		Intent gameIntent = new Intent(this, GameActivity.class);
		gameIntent.putExtra("com.renvirix.bombalite.game.resetStartTime", false);
		gameIntent.putExtra("com.renvirix.bombalite.game.nextPlayer", false);
		gameIntent.putExtra("com.renvirix.bombalite.game.pauseStartTime", startTime);
		// False keeps the answer clock's start time, so the same question resumes with the time it
		// had left.
		gameIntent.putExtra("com.renvirix.bombalite.game.resetAnswerTimerStartTime", false);
		startActivity(gameIntent);
		finish();
	}
	
	@Override public Object onRetainNonConfigurationInstance(){
	        return startTime;
	}
	
}
