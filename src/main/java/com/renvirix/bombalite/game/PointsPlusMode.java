/*
 * Applies the points rule for a mode where players collect points toward a maximum:
 * calculatePoints reads the amount for each outcome from the shared CurrentGame settings map,
 * updates the player's points, then either ends the game or hands control to the base class's
 * continueGame with two flags. The two loader methods fill that same map, one from default
 * settings and one from the values stored for a given game id. One of them has to run before
 * calculatePoints, since every case parses its amount from that map.
 */
package com.renvirix.bombalite.game;

import android.app.Activity;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Player;

import java.util.HashMap;

public class PointsPlusMode extends GameMode {


    /**
     * Specific points calculation* @param player next-up player to whom this points has to be added/deducted
     * @param calculationType type of calculation, related to the button pushed in the "NewGame" activity.*
     * @param activity; we need the reference to the current activity (NewGame) activity.
     */
    @Override
    public void calculatePoints(Player player, CalculationType calculationType, Activity activity) {
        int playerPoints = player.getPoints();
        int playerPointsCalculated;
        // Both flags start false, which is the combination the bad-answer case passes on
        // unchanged.
        boolean resetStartTime = false;
        boolean nextPlayer = false;
        switch (calculationType) {
            case EXPLOSION:

                // Deducts the PFED amount, then passes true for both flags; an explosion never
                // ends the game in this mode because no maximum check follows it.
                int explosionPointsToDeduct = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFED"));
                playerPointsCalculated = playerPoints - explosionPointsToDeduct;
                player.setPoints(playerPointsCalculated);
                resetStartTime = true;
                nextPlayer = true;
                super.continueGame(resetStartTime, nextPlayer);


                break;

            case GOOD_ANSWER:
                goodAnswerEffects(activity);
                int answerPointsToAdd = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFGA"));
                playerPointsCalculated = playerPoints + answerPointsToAdd;
                player.setPoints(playerPointsCalculated);

                // The check uses the points just stored, so reaching the limit exactly counts:
                // with MAXP 30, 25 points and PFGA 5 the player reaches 30, finishGame runs and
                // the break leaves the switch before continueGame.
                if (player.getPoints() >= Integer.parseInt((CurrentGame.currentGame.getSettings().get("MAXP")))) {
                    finishGame();
                    break;
                }

                // Below the limit, the turn continues with nextPlayer true but the start time
                // kept.
                resetStartTime = false;
                nextPlayer = true;
                super.continueGame(resetStartTime, nextPlayer);

                break;


            case BAD_ANSWER:
                badAnswerEffects(activity);
                int badAnswerPointsToDeduct = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFBAD"));
                playerPointsCalculated = playerPoints - badAnswerPointsToDeduct;
                player.setPoints(playerPointsCalculated);

                // Both flags are still false here, and no maximum check applies since the points
                // only go down.
                super.continueGame(resetStartTime, nextPlayer);

                break;
        }

    }

    /* Specific set default settings */
    @Override
    public void setGameModeDefaultSettings() {
        HashMap<String, String> pointsModeSettings = new HashMap<>();
        DataManipulator dataManipulator = new DataManipulator();

        pointsModeSettings.put("EXPTM", dataManipulator.getDefaultSetting("EXPTM").getValue());
        pointsModeSettings.put("MAXP", dataManipulator.getDefaultSetting("MAXP").getValue());
        pointsModeSettings.put("PFBAD", dataManipulator.getDefaultSetting("PFBAD").getValue());
        pointsModeSettings.put("PFGA", dataManipulator.getDefaultSetting("PFGA").getValue());
        pointsModeSettings.put("PFED", dataManipulator.getDefaultSetting("PFED").getValue());
        pointsModeSettings.put("ANSWTM", dataManipulator.getDefaultSetting("ANSWTM").getValue());

        // putAll merges into the existing map, overwriting these six keys and leaving any others
        // in place.
        CurrentGame.currentGame.getSettings().putAll(pointsModeSettings);

    }

    /* Specific set game settings (saved previously in database) *
     * @param gameId is the id of the given game*/
    @Override
    public void setGameModeSettings(int gameId) {
        // Same six keys as the default loader, read from the saved values for gameId, so a resumed
        // game uses its stored amounts and limits.
        HashMap<String, String> pointsModeSettings = new HashMap<>();
        DataManipulator dataManipulator = new DataManipulator();

        pointsModeSettings.put("EXPTM", dataManipulator.getGameSetting("EXPTM", gameId).getValue());
        pointsModeSettings.put("MAXP", dataManipulator.getGameSetting("MAXP", gameId).getValue());
        pointsModeSettings.put("PFBAD", dataManipulator.getGameSetting("PFBAD", gameId).getValue());
        pointsModeSettings.put("PFGA", dataManipulator.getGameSetting("PFGA", gameId).getValue());
        pointsModeSettings.put("PFED", dataManipulator.getGameSetting("PFED", gameId).getValue());
        pointsModeSettings.put("ANSWTM", dataManipulator.getGameSetting("ANSWTM", gameId).getValue());

        CurrentGame.currentGame.getSettings().putAll(pointsModeSettings);

    }

    @Override
    public String toString() {
        return "pointsPlus";
    }


}
