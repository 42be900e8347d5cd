/*
 * Shows a yes/no dialog for leaving a game and clears the game state held in static fields of
 * CurrentGame. Confirming cancels the timer, nulls the start time and the game, opens the start
 * menu and finishes the calling activity, while declining only closes the dialog.
 */
package com.renvirix.bombalite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.renvirix.bombalite.DataModels.CurrentGame;

/**
 * common helpers for leaving and resetting a game
 */
public abstract class General {

    /**
     * Set on each exitGame call so the yes-button listener can reach the activity; it keeps that
     * reference until the next call.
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
                // The state is cleared before the start menu is launched, so the menu never sees
                // the old game or a running timer.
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

    public static void deleteOldGame() {
        killTimer();
        CurrentGame.startTime = null;
        CurrentGame.currentGame = null;
    }

    /**
     * Does nothing when no timer is set. Cancel stops future tasks, purge drops them from the
     * queue, and nulling the field makes a second call a no-op.
     */
    public static void killTimer() {
        if (CurrentGame.timer != null) {
            CurrentGame.timer.cancel();
            CurrentGame.timer.purge();
            CurrentGame.timer = null;
        }
    }
}
