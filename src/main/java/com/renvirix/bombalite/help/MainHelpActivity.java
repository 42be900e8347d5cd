/*
 * Entry screen of the help section. Its two click handlers open the general help or the game-mode
 * help, leaving this screen on the back stack so back returns to it.
 */
package com.renvirix.bombalite.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.R;

public class MainHelpActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_help);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public void generalHelp(View view) {
		Intent gameHelp = new Intent(this, GeneralHelpActivity.class);
		startActivity(gameHelp);
	}
	
	public void gameModeHelp(View view){
		Intent gameModeHelp = new Intent(this, GameModeHelpActivity.class);
		startActivity(gameModeHelp);
	}

}
