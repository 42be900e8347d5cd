/*
 * Main menu whose six handlers each open another screen from a button. Starting or loading a game
 * also finishes the menu, so back from those screens does not return here. Settings, question
 * editing, help and credits leave the menu on the stack to return to.
 */
package com.renvirix.bombalite;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.renvirix.bombalite.game.GameModeActivity;
import com.renvirix.bombalite.gameLoadSave.LoadGameActivity;
import com.renvirix.bombalite.help.MainHelpActivity;
import com.renvirix.bombalite.questionEditor.AddQuestionsActivity;
import com.renvirix.bombalite.settings.SettingsActivity;

public class StartMenuActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_menu);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items.
        return true;
    }

    /**
     * The View parameter lets the layout bind this as a button click handler; its value is not
     * used.
     */
    public void startGame(View view){
        Intent gameModeIntent = new Intent(this, GameModeActivity.class);
        this.startActivity(gameModeIntent);
        finish();
    }

    /**
     * Like startGame, this finishes the menu after launching the next screen.
     */
    public void loadGame(View view){
        Intent loadGameIntent = new Intent(this, LoadGameActivity.class);
        this.startActivity(loadGameIntent);
        finish();
    }

    /**
     * The menu is not finished here, so back from settings returns to it.
     */
    public void settings(View view){
        Intent settingsIntent = new Intent(this, SettingsActivity.class);
        this.startActivity(settingsIntent);
    }

    public void addQuestion(View view){
       Intent addQuestionsIntent = new Intent(this, AddQuestionsActivity.class);
       this.startActivity(addQuestionsIntent);
    }

    public void help(View view){
        Intent helpIntent = new Intent(this, MainHelpActivity.class);
        this.startActivity(helpIntent);
    }

    public void credits(View view){
        Intent creditsIntent = new Intent(this, CreditsActivity.class);
        this.startActivity(creditsIntent);
    }

}
