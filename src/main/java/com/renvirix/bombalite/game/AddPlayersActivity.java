package com.renvirix.bombalite.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Player;
import com.renvirix.bombalite.R;

import java.util.ArrayList;

/**
 * This is the activity used during initial creation of a new game.
 * Used by user to define players who will compete in the game.
 */

public class AddPlayersActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Hardware volume keys adjust the music stream while this screen is shown, so game sounds
        // follow them.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.activity_add_players);
		
		//Add two fields to insert players
		addPlayerForm();
		// The form is created with two player fields because a game needs at least two players to
		// start.
		addPlayerForm();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// If every form has been deleted, no form is tagged "1" and no field gets the focus.
		setFocusOnFirstPlayerForm();
	}
	
	@Override
	public void onBackPressed() {
		// Back always returns to game mode selection and finishes this activity, rather than
		// popping whatever is on the back stack.
		Intent gameModeIntent = new Intent(this, GameModeActivity.class);
		startActivity(gameModeIntent);
		finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**
	 * Put focus on text input of first player in the form
	 */
	private void setFocusOnFirstPlayerForm() {
		ScrollView mainView = (ScrollView) findViewById(R.id.scr_add_player_main);
		LinearLayout playerFormContainer = (LinearLayout) mainView.findViewById(R.id.lay_player_form_container);
		LinearLayout mainAddPlayersLayout = (LinearLayout) playerFormContainer.findViewById(R.id.lay_add_player_main);
		// Forms are tagged with their 1-based position as a string, so "1" is always the first
		// form while the tags stay contiguous.
		View firstForm = mainAddPlayersLayout.findViewWithTag(String.valueOf(1));
		if (firstForm != null) {
			EditText firstFormPlayerNameEdt = (EditText) firstForm.findViewById(R.id.inp_player_name);
			
			firstFormPlayerNameEdt.requestFocus();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isOptionSelected;
	    
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	NavUtils.navigateUpFromSameTask(this);
	        	isOptionSelected = true;
	        	break;
	        default:
	        	isOptionSelected = super.onOptionsItemSelected(item);
	    }
	    
	    return isOptionSelected;
	}
	
	/**
	 * Start a new game with players provided by user.
	 * Method called on button press.
	 * 
	 */
	public void startGame(View view) {
		boolean playersSaved = savePlayers();
		if(playersSaved == true) {
			Intent gameIntent = new Intent(this, GameActivity.class);
			// The flag tells the game screen to restart its timer for the first turn.
			gameIntent.putExtra("com.renvirix.bombalite.game.resetStartTime", true);
			startActivity(gameIntent);
			// Finishing stops Back from the game screen from returning to player entry.
			finish();
		}
	}
	
	/**
	 * Save players provided by user during Add Players activity. 
	 * Used on button press to start game
	 * 
	 * @return true if players saved, otherwise false. 
	 */
	private boolean savePlayers() {
		boolean nbrOfPlayersCorrect;
		ArrayList<Player> players = getPlayersFromForm();

		nbrOfPlayersCorrect = checkNbrOfPlayers(players.size());
		if (nbrOfPlayersCorrect == true){
			// Players are stored on the shared current game only when there are enough of them; on
			// failure nothing is replaced.
			CurrentGame.currentGame.setPlayers(players);
		}
		else {
			Toast errorMessage = Toast.makeText(this, R.string.wrong_nbr_of_players, Toast.LENGTH_SHORT);
			errorMessage.show();
		}
		
		return nbrOfPlayersCorrect;
	}
	
	/**
	 *  There should be at least 2 players provided
	 */
	private boolean checkNbrOfPlayers(int size) {
		if(size < 2) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Retrieve players provided by user. Used during save players or rebuild activity
	 */
	private ArrayList<Player> getPlayersFromForm(){
		ArrayList<Player> players = new ArrayList<>();

		ScrollView mainView = (ScrollView) findViewById(R.id.scr_add_player_main);
		LinearLayout playerFormContainer = (LinearLayout) mainView.findViewById(R.id.lay_player_form_container);
		LinearLayout mainAddPlayersLayout = (LinearLayout) playerFormContainer.findViewById(R.id.lay_add_player_main);
		
		// Scanning stops at the first missing tag, so it relies on the tags running 1, 2, 3 with
		// no gaps. At most 999 forms are read.
		for(int i = 1; i < 1000; i++) {
			View addPlayerForm = mainAddPlayersLayout.findViewWithTag(String.valueOf(i));
			if(addPlayerForm == null) {
				break;
			}
			EditText playerNameEdt = (EditText) addPlayerForm.findViewById(R.id.inp_player_name);
			String name = playerNameEdt.getText().toString();
			// Blank fields are skipped, so three forms with one left empty give two players. Names
			// are not trimmed, so a name of only spaces counts as a player.
			if(name.equalsIgnoreCase("") == false) {
				Player player = new Player();
				// Every call makes new ids, including the rebuild after rotation, which discards
				// the players it reads.
				player.setId(DataManipulator.generateId("Players"));
				player.setName(name);
				player.setGameID(CurrentGame.currentGame.getId());
				// Starting points come from the current game mode, so the mode must be set before
				// this screen is used.
				player.setPoints(setInitialPoints());
				players.add(player);
			}
		}
		
		return players;
	}

	/**
	 * Gives each player initial amount of points.
	 */
	private int setInitialPoints(){
		GameMode gameMode = CurrentGame.currentGame.getGameMode(); 
		int points = gameMode.initialPoints();
		return points;
	}
	
	/**
	 * Add player form by button
	 * 
	 * @param view
	 */
	public void addPlayerFormButton(View view) {
		addPlayerForm();
	}
	
	/**
	 * Add player form to the layout. Used to add fixed amount of forms on activity creation and
	 * at any other time by user on button press.
	 * 
	 */
	private View addPlayerForm() {
		ScrollView mainView = (ScrollView) findViewById(R.id.scr_add_player_main);
		LinearLayout playerFormContainer = (LinearLayout) mainView.findViewById(R.id.lay_player_form_container);
		LinearLayout mainAddPlayersLayout = (LinearLayout) playerFormContainer.findViewById(R.id.lay_add_player_main);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null parent means the form's root layout parameters are replaced by the
		// container's defaults when it is added.
		View addPlayerForm = inflater.inflate(R.layout.players_input, null);
		// The tag is set before addView so that the free-slot search does not count the new form
		// itself.
		setPlayerFormTag(addPlayerForm, mainAddPlayersLayout);
		mainAddPlayersLayout.addView(addPlayerForm);
		
		EditText playerName = (EditText) addPlayerForm.findViewById(R.id.inp_player_name);
		playerName.clearFocus();
		// Focus moves to the newest name field, so adding a form by button puts the cursor there.
		playerName.requestFocus();

		return addPlayerForm;
	}
	
	/**
	 * Two separate but similar fuctions are used to add player form. 
	 * This one adds, sets tags amd displays right player number in the form.
	 */
	private void setPlayerFormTag(View addPlayerForm, View mainAddPlayersLayout) {
		// This takes the lowest free number. Since deletion renumbers the later forms, that number
		// is always one past the last form.
		for(int i = 1; i < 1000; i++) {
			View findedView = mainAddPlayersLayout.findViewWithTag(String.valueOf(i));
			if(findedView == null) {
				setTagAndPlayerNumber(i, addPlayerForm);
				break;
			}
		}
	}
	
	/**
	 * Delete player form by button next to a form. 
	 * Presses the buttons deletes assigned form and updates tags of other forms
	 * to correct number and positions.
	 * 
	 * @param delButton Handler to get button which used method
	 */
	public void deletePlayerForm(View delButton) {
		LinearLayout addPlayerForm = (LinearLayout) delButton.getParent();
		LinearLayout mainAddPlayersForm = (LinearLayout) addPlayerForm.getParent(); 
		// Tags are set as strings, so they are parsed back to ints here.
		int startTag = Integer.parseInt((String) addPlayerForm.getTag());
		// Renumbering happens before removal. Otherwise the deleted form would still hold its tag
		// while the next form was moved down to the same number. Deleting form 2 of 4 turns 3 and
		// 4 into 2 and 3.
		updatePlayerFormTags(startTag, mainAddPlayersForm);
		mainAddPlayersForm.removeView(addPlayerForm);
	}
	
	/**
	 * Another of two separate but similar fuctions that simultaneously update tag and player 
	 * number after deletion of a form (deletePlayerForm).
	 * This method updates forms from selected player to the end of all forms.
	 */
	private void updatePlayerFormTags(int startTag, View mainAddPlayersLayout) {		
		// This goes from the form after the deleted one up to the first gap.
		for(int i = startTag+1; i < 1000; i++) {
			View findedView = mainAddPlayersLayout.findViewWithTag(String.valueOf(i));
			if(findedView == null) {
				break;
			}
			setTagAndPlayerNumber(i-1, findedView);
		}
	}

	private void setTagAndPlayerNumber(int tagNumber, View addPlayerForm) {
		addPlayerForm.setTag(String.valueOf(tagNumber));
		TextView playerNumber = (TextView) addPlayerForm.findViewById(R.id.txt_player_number);
		// The visible label always matches the tag, for example "3: ".
		playerNumber.setText(String.valueOf(tagNumber) + ": ");
	}
	
	/**
	 * Responsible for rebuilding form when orientation is changed in any direction.
	 * Players typed in so far are read before the layout is reset and put back afterwards.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		// Names must be read before setContentView replaces the views that hold them. This handler
		// runs only when the activity declares that it handles configuration changes itself.
		ArrayList<Player> players = getPlayersFromForm();
		
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.activity_add_players);
			// After the rebuild, only non-empty names come back, each in its own form, so blank
			// forms and their order among the blanks are lost.
			addPlayersToForm(players);
		}else {
			setContentView(R.layout.activity_add_players);
			addPlayersToForm(players);
		}
	}
	
	private void addPlayersToForm(ArrayList<Player> players) {
		if (players.size() == 0) {
			// With no named players, only one empty form is restored, not the two created in
			// onCreate.
			addPlayerForm();
		}else {
			for(Player player : players) {
				View playerForm = addPlayerForm();
				EditText playerNameField = (EditText) playerForm.findViewById(R.id.inp_player_name);
				playerNameField.setText(player.getName());
			}
		}
	}
}
