/*
 * Loading screen that fills the static question list and default settings on a background thread,
 * then opens the start menu and removes itself. The steps run in a fixed order: questions, then
 * settings, then the menu, so both holders are set before any later screen reads them. Each step
 * reports a percentage and a message through log, which posts the view updates to the UI thread.
 */
package com.renvirix.bombalite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvirix.bombalite.DataModels.CurrentSettings;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.QuestionList;

import java.util.HashMap;

public class InitiateActivity extends Activity {
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.initialize_screen);

        // Volume keys on this screen adjust the media stream, the stream that sounds played
        // through MediaPlayer use by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        progressBar = (ProgressBar) findViewById(R.id.prb_loading_game);
        log(10, R.string.questions_loading);
        // Loading runs off the UI thread, so the screen keeps drawing while the progress bar
        // moves.
        new Thread(new Runnable() {
            @Override
            public void run() {

                log(20, R.string.questions_loading);
                setQuestionList();

                log(90, R.string.settings_loading);
                setSettings();

                log(100, R.string.starting_game);
                Intent startMenuIntent = new Intent(InitiateActivity.this, StartMenuActivity.class);
                startActivity(startMenuIntent);
                // Finishing the loader keeps it off the back stack, so back from the menu does not
                // show it again.
                finish();
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items.
        return true;
    }

    private void setQuestionList() {
        DataManipulator manipulator = new DataManipulator();
        QuestionList.questionList = manipulator.getQuestionList(this);
    }

    private void setSettings() {
        CurrentSettings.settings = new HashMap<String, String>();
        // SND is the only code loaded, which is the entry soundOn in GeneralTools reads.
        String[] settingsParamCodesList = {"SND"};
        DataManipulator manipulator = new DataManipulator();
        for (String paramCode : settingsParamCodesList) {
            // Each code is stored with its default value from DataManipulator, not a saved one.
            CurrentSettings.settings.put(paramCode, manipulator.getDefaultSetting(paramCode).getValue());
        }
    }

    /**
     * Takes a percentage and a string resource id; for example, log(90, R.string.settings_loading)
     * sets the bar to 90 and shows that text.
     */
    private void log(int progress, int message) {
        // Final copies are needed because the anonymous Runnables capture these values.
        final int messageFinal = message;
        final int progressFinal = progress;

        // views may only be touched on the UI thread
        final TextView loadingMsg = (TextView) findViewById(R.id.txt_loading);
        loadingMsg.post(new Runnable() {
            @Override
            public void run() {
                loadingMsg.setText(messageFinal);
            }
        });

        progressBar.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progressFinal);
            }
        });
    }

    /**
     * Both orientations load the same layout, which swaps in fresh views, so the progressBar field
     * is looked up again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.initialize_screen);
        } else {
            setContentView(R.layout.initialize_screen);
        }
        progressBar = (ProgressBar) findViewById(R.id.prb_loading_game);
    }
}
