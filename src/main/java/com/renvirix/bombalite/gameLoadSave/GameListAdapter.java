/*
 * Fills the saved-games ListView from a database cursor and handles actions on its rows: tapping a
 * row loads that game, and deleting asks for confirmation, then removes the game and rebuilds the
 * list. Each row's game id is read back from its txt_game_id TextView, not from its list position.
 * loadGame uses the stored activity field, so setOnClickListener or deleteGame must run before it.
 */
package com.renvirix.bombalite.gameLoadSave;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.game.GameActivity;

public class GameListAdapter {
	
	private SimpleCursorAdapter adapter;
	/**
	 * Activity that loadGame uses to start the game screen and then finish.
	 */
	private Activity activity;
	
	public void loadGameList(Activity activity){
		DataManipulator manipulator = new DataManipulator();
		Cursor gamesList = manipulator.getSavedGamesListCursor();
		// A reload replaces the adapter, so the cursor of the previous list is closed.
		if (adapter != null) adapter.getCursor().close();
		
		// These column names map in order onto the three TextViews below, so id is bound to
		// txt_game_id, where the click and delete handlers read it.
		String[] columns = new String[]{"id", "name", "date"};
		
		adapter = new SimpleCursorAdapter(
				activity,
				R.layout.games_list_item,
				gamesList,
				columns,
				new int[] {R.id.txt_game_id, R.id.txt_game_name, R.id.txt_game_date},
				0);
		
		ListView gamesListView = (ListView) activity.findViewById(R.id.lst_saved_games);
		gamesListView.setAdapter(adapter);
	}
	
	public void refreshList(){
		adapter.notifyDataSetChanged();
	}
	
	public void setOnClickListener(Activity activity){
		this.activity = activity;
		OnItemClickListener loadGameListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				TextView gameIdField = (TextView) v.findViewById(R.id.txt_game_id);
				// The id is taken from the bound text rather than from the position argument, so
				// it matches the database row shown.
				int gameId = Integer.parseInt(gameIdField.getText().toString());
				
				loadGame(gameId);
			}
		};
		ListView gamesList = (ListView) activity.findViewById(R.id.lst_saved_games);
		gamesList.setOnItemClickListener(loadGameListener);
	}
	
	/**
	 * Loads the stored game into the shared current game. It then gives the game a freshly
	 * generated id, the name "current" plus the timestamp, and the type CURRENT, so play continues
	 * under a new id rather than the stored one.
	 */
	public void loadGame(int gameId) {
		
		DataManipulator manipulator = new DataManipulator();
		CurrentGame.currentGame = manipulator.getGame(gameId);
		CurrentGame.currentGame.getGameMode().setGameModeSettings(gameId);
		CurrentGame.currentGame.setId(DataManipulator.generateId("Games"));
		
		String now = DataManipulator.now("yyyy-MM-dd HH:mm:ss");
		CurrentGame.currentGame.setName("current"+now);
		CurrentGame.currentGame.setType("CURRENT");
		CurrentGame.currentGame.setDate(now);
		
		Intent gameActivity = new Intent(activity, GameActivity.class);
		// Tells the game screen to restart its clock; finishing here removes the list screen from
		// the back stack.
		gameActivity.putExtra("com.renvirix.bombalite.game.resetStartTime", true);
		activity.startActivity(gameActivity);
		activity.finish();
	}
	
	public void deleteGame(View view, Activity activity){
		// The clicked view sits directly inside the row's LinearLayout, and that row's txt_game_id
		// child holds the game id.
		LinearLayout listItem = (LinearLayout) view.getParent();
		TextView gameIdField = (TextView) listItem.findViewById(R.id.txt_game_id);
		final int gameId = Integer.parseInt(gameIdField.getText().toString());
		
		this.activity = activity;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.delete_game);
		builder.setCancelable(true);
		builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				DataManipulator manipulator = new DataManipulator();
				manipulator.deleteGame(gameId);

				// Reloading builds a new adapter and closes the old cursor, so the deleted game
				// disappears from the list.
				loadGameList(GameListAdapter.this.activity);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		AlertDialog dialog = builder.create();
		dialog.show();
		
	}


}
