/*
 * Default game mode: it sets points to 0, adds no settings, and holds the navigation shared by the
 * modes. GameActivity registers itself with setActivity in onCreate, which finishGame and
 * continueGame need before they can start the next screen; both cancel CurrentGame.timer first, so
 * no countdown outlives the turn.
 */
package com.renvirix.bombalite.game;

import android.app.Activity;
import android.content.Intent;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.Player;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;

public class GameMode {
	
	private GameActivity activity;

	public void setActivity(GameActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Returns the initial points for the current game mode
	 */
	public int initialPoints() {
		return 0; //default
	}
	
	public void calculatePoints(Player currentPlayer, 
			CalculationType calcType, Activity callerActivity) {
		// The base behaviour resets the player to 0 for any answer type.
		currentPlayer.setPoints(0);
	} // default; the calculation depends on the game mode
	
	public void setGameModeDefaultSettings() {
		//default
	}
	
	public void setGameModeSettings(int gameId) {
		//default
	}
	
	void finishGame() {
		Intent endGameIntent = new Intent(activity, EndGameActivity.class);
		CurrentGame.timer.cancel();
		// -1 makes the next setPlayerIdx start the following game at index 0.
		CurrentGame.currentPlayerIdx = -1;
		activity.startActivity(endGameIntent);
		activity.finish();
	}
	
	/**
	 * With nextPlayer false, GameActivity is relaunched for the same player; it gets no
	 * pauseStartTime, so no break is added, and its answer clock restarts because
	 * resetAnswerTimerStartTime defaults to true.
	 */
	void continueGame(boolean resetStartTimeExplosion, boolean nextPlayer) {
		long formerPauseTime = activity.getPauseTime();
		Intent gameIntent;
		if (nextPlayer) {
			gameIntent = new Intent(activity, NextPlayerActivity.class);
			gameIntent.putExtra("com.renvirix.bombalite.game.explosion", resetStartTimeExplosion);
		}
		else { 
			gameIntent = new Intent(activity, GameActivity.class);
		}
		
		gameIntent.putExtra("com.renvirix.bombalite.game.resetStartTime", resetStartTimeExplosion);
		gameIntent.putExtra("com.renvirix.bombalite.game.nextPlayer", nextPlayer);
		gameIntent.putExtra("com.renvirix.bombalite.game.formerPauseTime", formerPauseTime);
		CurrentGame.timer.cancel();
		activity.startActivity(gameIntent);
		activity.finish();
	}
	
	public void setPlayerIdx() {
		// Wraps around: with 3 players, index 2 goes to 0, and -1 (no player yet) also goes to 0.
		if (CurrentGame.currentPlayerIdx == -1 || CurrentGame.currentPlayerIdx == CurrentGame.currentGame.getPlayers().size() - 1) {
			CurrentGame.currentPlayerIdx = 0;
		} else {
			CurrentGame.currentPlayerIdx += 1;
		}
	}
	
	/**
	 * GameActivity reads the countdown from the EXPTM setting, not from this method.
	 */
	public long getExplosionTime() {
		return 120;
	}
	
	public void goodAnswerEffects(Activity activity) {
		GeneralTools.playSound(activity, R.raw.applause);
	}
	
	public void badAnswerEffects(Activity activity) {
		GeneralTools.playSound(activity, R.raw.boo);
	}
}
