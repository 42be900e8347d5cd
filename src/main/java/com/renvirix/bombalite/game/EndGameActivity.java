package com.renvirix.bombalite.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.Player;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This is the activity where players see final score table
 * at the end of the game.
 *
 */

public class EndGameActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.activity_end_game);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		fillScoreTableAndWinner();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Back is deliberately ignored so the finished game cannot be re-entered from this screen.
	 */
	@Override
	public void onBackPressed(){
		
	}
	
	/**
	 * Finish current game and exit to starting point
	 * @param  view
	 */
	public void exitGame(View view) {
		GeneralTools.exitGame(this);
	}
	
	/**
	 * Start the new game from scratch. 
	 * Mind that there is no chance to continue current game after using this option
	 * 
	 * @param  view
	 */
	public void newGame(View view) {
		// The old game is deleted before the new flow starts, so it can't be resumed.
		GeneralTools.deleteOldGame();
		
		Intent gameModeIntent = new Intent(this, GameModeActivity.class);
		startActivity(gameModeIntent);
		finish();
	}

    /**
     * Displays final ranking score table in activity view.
     * Sets also the winner which is always first on the result table.
     */
	private void fillScoreTableAndWinner() {
		ArrayList<Player> scoreTable = getScoreTable();
		int place = 1;
		// The list is sorted in descending order, so index 0 holds the most points. An empty
		// player list throws here.
		fillWinnerTextView(scoreTable.get(0).getName());
		for(Player player : scoreTable){
			addScoreTableRow(player,place);
			place++;
		}
	}
	/**
	 * Sets the winner which is always first on the result table
	 * @param  winner
	 */
	private void fillWinnerTextView(String winner){
		TextView winnerTxt = (TextView) findViewById(R.id.txt_winner);
		winnerTxt.setText(winner + "!!!");
	}
	/**
	 *  Get current standing of players as an array. 
	 *  The first player has always more points then the second one, second player has more points then
	 *  third etc. 
	 *     
	 * @return array with sorted list of players
	 */
	private ArrayList<Player> getScoreTable() {
		ArrayList<Player> playersList = CurrentGame.currentGame.getPlayers();
		Comparator<Player> descendingOrder = Collections.reverseOrder();
		// The shared players list is sorted in place, so it reorders the current game's list.
		// Collections.reverseOrder requires Player to be Comparable; ties keep their original
		// relative order.
		Collections.sort(playersList,descendingOrder);
		return playersList;
	}

	/**
	 * Adds each player with places to the score table
	 * @param  player
	 * @param  place
	 */
	private void addScoreTableRow(Player player, int place) {
		ScrollView mainView = (ScrollView) findViewById(R.id.scr_score_table);
		TableLayout tableLayout = (TableLayout) mainView.findViewById(R.id.tbl_score_table);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the table applies its own row layout parameters when
		// the row is added.
		TableRow scoreRow = (TableRow) inflater.inflate(R.layout.score_table_row, null);
		
		fillScoreRow(scoreRow, player, place);
		
		tableLayout.addView(scoreRow);
	}
	
	/**
	 * Sets which player is in score table, his exact position and his points
	 * @param  scoreRow
	 * @param  player
	 * @param  place
	 */
	private void fillScoreRow(TableRow scoreRow, Player player, int place) {
		TextView placeTxt = (TextView) scoreRow.findViewById(R.id.txt_place);
		TextView playerNameTxt = (TextView) scoreRow.findViewById(R.id.txt_player_name);
		TextView pointsTxt = (TextView) scoreRow.findViewById(R.id.txt_points);
		
		// Places follow sorted position, so tied players get different places.
		placeTxt.setText(String.valueOf(place));
		playerNameTxt.setText(player.getName());
		pointsTxt.setText(String.valueOf(player.getPoints()));
	}
}
