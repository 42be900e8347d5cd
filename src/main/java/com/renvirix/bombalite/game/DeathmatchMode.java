package com.renvirix.bombalite.game;

import android.app.Activity;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Player;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Deathmatch game mode, where players lose points on explosion.
 * A player who no longer has 1000 points is out of the game.
 * Game finishes when only one player have 1000 points - the last standing contestant.
 *  
 */

public class DeathmatchMode extends GameMode{
	@Override
	public int initialPoints() {
		return 1000;
	}

	@Override
	public void calculatePoints(Player player, CalculationType calculationType, Activity activity) {
		boolean resetStartTime;
		boolean nextPlayer = false;
		
		switch(calculationType) {
			case EXPLOSION:
				// Deduct right amount of points to the player
				int points = player.getPoints();
				// With three players still holding 1000, the loser drops by 2. A player already
				// below 1000 who explodes again loses the current survivor count minus one.
				points = points - calculatePointsToDeduct();
				player.setPoints(points);
				
				// Fail condition, only one standing left
				if(calculatePointsToDeduct() == 0) {
					finishGame();
				}
				else {
					resetStartTime = true;
					nextPlayer = true;
					
					continueGame(resetStartTime, nextPlayer);
				}
				
				break;
			case GOOD_ANSWER:
				resetStartTime = false;
				nextPlayer = true;
				
				goodAnswerEffects(activity);
				
				continueGame(resetStartTime, nextPlayer);
				
				break;
			case BAD_ANSWER:
				// nextPlayer stays false, so after a bad answer the same player keeps the turn.
				resetStartTime = false;
				
				badAnswerEffects(activity);
				
				continueGame(resetStartTime, nextPlayer);
				
				break;
			default:
				break;
		}
	}
	
	private int calculatePointsToDeduct(){
		// The count starts at -1, so the result is the number of players at full points minus one.
		// If no one has full points, it is -1, which adds a point.
		int pointsToDeduct = -1;
		ArrayList<Player> players = CurrentGame.currentGame.getPlayers();
		
		for(Player player : players){
			if(player.getPoints() == initialPoints()) {
				pointsToDeduct++;
			}
		}
		
		return pointsToDeduct;
	}

	@Override
	public String toString() {
		return "deathmatch";
	}
	
	@Override
	public void setPlayerIdx() {
		// An index of -1 (no turn yet) or the last index wraps around to 0; otherwise the turn
		// moves to the next player.
		if(CurrentGame.currentPlayerIdx != -1
		 && CurrentGame.currentPlayerIdx != CurrentGame.currentGame.getPlayers().size() - 1) {
			CurrentGame.currentPlayerIdx = CurrentGame.currentPlayerIdx + 1;
			if(currentPlayerEliminated() == true) {
				// This recurses until it reaches a player who still has 1000 points. If no player
				// has them, it never ends.
				nextPlayer();
			}
		} else {
			CurrentGame.currentPlayerIdx = 0;
			if(currentPlayerEliminated() == true){
				nextPlayer();
			}
		}
	}
	
	/**
	 *  Pass current turn from a player who is eliminated from the game -
	 *  it's the one who has points less than 1000.
	 */
	private boolean currentPlayerEliminated() {
		Player player = CurrentGame.currentGame.getPlayers().get(CurrentGame.currentPlayerIdx);
		return player.getPoints() != initialPoints();
	}
	
	/**
	 * Set what game settings should be used by default for this game mode.
	 */
	@Override
	public void setGameModeDefaultSettings() {
		HashMap<String,String> defaultSettings = new HashMap<>();
		DataManipulator dataManipulator = new DataManipulator();
		
		// Default values are read from "_D" keys but stored under the plain keys, the same keys
		// that setGameModeSettings uses.
		defaultSettings.put("EXPTM", dataManipulator.getDefaultSetting("EXPTM_D").getValue());
		defaultSettings.put("ANSWTM", dataManipulator.getDefaultSetting("ANSWTM_D").getValue());
		// putAll overwrites only these two keys and leaves other settings in place.
		CurrentGame.currentGame.getSettings().putAll(defaultSettings);
	
	}
	
	/**
	 * Set game settings stored for the given game.
	 */
	@Override
	public void setGameModeSettings(int gameId) {
		HashMap<String,String> gameSettings = new HashMap<>();
		DataManipulator dataManipulator = new DataManipulator();
		
		gameSettings.put("EXPTM", dataManipulator.getGameSetting("EXPTM", gameId).getValue());
		gameSettings.put("ANSWTM", dataManipulator.getGameSetting("ANSWTM", gameId).getValue());
		CurrentGame.currentGame.getSettings().putAll(gameSettings);
	}
	
	/**
	 * Pass current turn to the next player.
	 */
	private void nextPlayer() {
		setPlayerIdx();
	}
}
