package com.renvirix.bombalite.game;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.widget.VideoView;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.Player;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;

/**
 * This class is used to display explosion animation when a player subtract
 * points for losing the turn but the game continues.
 *
 */

public class ExplosionActivity extends Activity implements OnCompletionListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_explosion);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibration lasts 1000 ms and starts with the video on each resume.
		vibrator.vibrate(1000);
		playExplosion();
	}
	
	/**
	 * Plays explosion animation
	 */
	private void playExplosion() {
		VideoView explosionVideoView = (VideoView)findViewById(R.id.vid_explosion);
		Uri explosionVideoUri = Uri.parse("android.resource://com.renvirix.bombalite/" + R.raw.explozja);
		explosionVideoView.setVideoURI(explosionVideoUri);
		// Completion drives the turn forward through continueGame, so the game only continues
		// after the animation ends.
		explosionVideoView.setOnCompletionListener( this );
		explosionVideoView.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Exits to main menu
	 */
	@Override
	public void onBackPressed(){
        GeneralTools.exitGame(this);
	}

	/**
	 * Continues game and pass the turn
	 */
	public void continueGame(){
		//Subtract points from current player
		Player player = CurrentGame.currentGame.getPlayers().get(CurrentGame.currentPlayerIdx);
		// Explosion scoring is applied only after the video, and it may finish the game or pass
		// the turn.
		CurrentGame.currentGame.getGameMode().calculatePoints(player, CalculationType.EXPLOSION, this);
		// finish() returns to the screen that started this activity.
		finish();
	}

	@Override
	/**
	 * Calls when a video displayed in ExplosionActivity ends
	 */
	public void onCompletion(MediaPlayer mp) {
		continueGame();
	}
}
