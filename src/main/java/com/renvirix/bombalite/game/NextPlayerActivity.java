/*
 * Break screen between turns: it shows the player who just answered, moves
 * CurrentGame.currentPlayerIdx on and names the next player. The moment it opens goes to
 * GameActivity as pauseStartTime, so time spent here does not count against the bomb, and the next
 * player gets a fresh answer clock. The resetStartTime and formerPauseTime extras from
 * GameMode.continueGame pass through unchanged.
 */
package com.renvirix.bombalite.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.Player;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;

public class NextPlayerActivity extends Activity {
	
	private Player currentPlayer;
	private long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		setContentView(R.layout.activity_next_player);
		// Taken before anything is shown, so the whole time on this screen counts as a break.
		startTime = GeneralTools.nowInMillis();
		
		// Order matters: the info shows the player at the old index, then the index moves, and the
		// message names the new player.
		setPlayerInfo();
		setNextPlayerIdx();
		setMessageText();
	}
	
	private void setMessageText() {
		currentPlayer = CurrentGame.currentGame.getPlayers().get(CurrentGame.currentPlayerIdx);
		Resources res = getResources();
		String goodAnswer = "";
		// The good-answer prefix is left out when the turn ended in an explosion.
		if (getIntent().getBooleanExtra("com.renvirix.bombalite.game.explosion", false) == false)
			goodAnswer = res.getString(R.string.good_answer);
		String msg = String.format(res.getString(R.string.next_player_msg), currentPlayer.getName());
		msg = goodAnswer + msg;
		TextView msgTextView = (TextView) findViewById(R.id.txt_next_player);
		msgTextView.setText(msg);
	}


	private void setNextPlayerIdx() {
		CurrentGame.currentGame.getGameMode().setPlayerIdx();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private void setPlayerInfo() {
		currentPlayer = CurrentGame.currentGame.getPlayers().get(CurrentGame.currentPlayerIdx);
		TextView playerName = (TextView) findViewById(R.id.txt_playerName);
		TextView points = (TextView) findViewById(R.id.txt_points);
		playerName.setText(currentPlayer.getName());
		points.setText(String.valueOf(currentPlayer.getPoints()));
	}
	
	/**
	 * Redirects to the game when clicking on the start button
	 * @param view
	 */
	public void nextPlayer(View view) {
		Intent gameIntent = new Intent(this, GameActivity.class);
		gameIntent.putExtra("com.renvirix.bombalite.game.resetStartTime", getIntent().getBooleanExtra("com.renvirix.bombalite.game.resetStartTime", false));
		// False because onCreate already moved the index; GameActivity must not move it again.
		gameIntent.putExtra("com.renvirix.bombalite.game.nextPlayer", false);
		gameIntent.putExtra("com.renvirix.bombalite.game.resetAnswerTimer", true);
		gameIntent.putExtra("com.renvirix.bombalite.game.pauseStartTime", startTime);
		gameIntent.putExtra("com.renvirix.bombalite.game.formerPauseTime", getIntent().getLongExtra("com.renvirix.bombalite.game.formerPauseTime", 0));
		startActivity(gameIntent);
		finish();
	}
	
	@Override
	public void onBackPressed() {
		GeneralTools.exitGame(this);
	}
}
