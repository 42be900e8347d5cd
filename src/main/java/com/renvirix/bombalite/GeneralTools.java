/*
 * Holds static helpers shared by the game screens: an exit-confirmation dialog, a full reset of
 * the static fields in CurrentGame, short toasts for saved and error results, the current time in
 * milliseconds, and sound playback gated by the SND setting. The reset cancels the timer first and
 * then clears the game, player index and timer bookkeeping values. Sound playback reads
 * CurrentSettings, so the settings map must be filled before playSound is called.
 */
package com.renvirix.bombalite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.Toast;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.CurrentSettings;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * common helpers for game handling, messages, time and sound
 */
public abstract class GeneralTools {

    /**
     * Set on each exitGame call so the yes-button listener can reach it; it is kept until the next
     * call.
     */
    private static Activity activity;

    public static void exitGame(Activity currentActivity) {
        activity = currentActivity;
        AlertDialog.Builder exitDialogBuilder = new AlertDialog.Builder(activity);
        exitDialogBuilder.setTitle(R.string.exit_game);
        exitDialogBuilder.setCancelable(true);
        exitDialogBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent startMenuActivity = new Intent(activity, StartMenuActivity.class);
                deleteOldGame();
                activity.startActivity(startMenuActivity);
                dialog.dismiss();
                activity.finish();
            }
        });

        exitDialogBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog exitAlert = exitDialogBuilder.create();
        exitAlert.show();
    }

    /**
     * Confirming exit in exitGame runs this before the start menu opens, so the menu starts with
     * no game, no timer and all pause and start times at zero.
     */
    public static void deleteOldGame() {
        killTimer();
        CurrentGame.startTime = null;
        CurrentGame.currentGame = null;
        CurrentGame.currentPlayerIdx = -1;
        CurrentGame.answerTimerPauseTime = 0;
        CurrentGame.answerTimerStartTime = 0;
        CurrentGame.pauseTime = 0;
    }

    public static void killTimer() {
        if (CurrentGame.timer != null) {
            CurrentGame.timer.cancel();
            CurrentGame.timer.purge();
            CurrentGame.timer = null;
        }
    }

    public static void showSaved(Activity activity) {
        Toast savedMessage = Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT);
        savedMessage.show();
    }

    public static void showError(Activity activity) {
        Toast savedMessage = Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT);
        savedMessage.show();
    }

    /**
     * Returns milliseconds since the epoch. Passing the Date through a GregorianCalendar yields
     * the same value as the Date's own time.
     */
    public static long nowInMillis() {
        Date now = new Date();
        Calendar nowCalendar = new GregorianCalendar();
        nowCalendar.setTime(now);
        long nowInMillis = nowCalendar.getTimeInMillis();

        return nowInMillis;
    }

    /**
     * Does nothing when sound is off. Each call creates its own MediaPlayer, which releases itself
     * on completion, so overlapping sounds are allowed.
     */
    public static void playSound(Context context, int soundResource) {
        if (soundOn()) {
            MediaPlayer mp = MediaPlayer.create(context, soundResource);

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });

            mp.start();
        }
    }

    /**
     * Any case of "Y" counts as on. If the settings map is null or has no SND entry, this throws a
     * NullPointerException.
     */
    private static boolean soundOn() {
        return CurrentSettings.settings.get("SND").equalsIgnoreCase("Y");
    }
}
