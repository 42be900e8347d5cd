package com.renvirix.bombalite.game;

import android.app.Activity;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Player;

import java.util.HashMap;

/**
 * Class with the implementation of "points minus" gamemode.
 * It is based on counting the points because the goal is to have the lowest points
 */

public class PointsMinusMode extends GameMode {

    /** Implementation of initial points */
    @Override
    public int initialPoints() {
        // The value comes from the "INTP" setting. setGameModeDefaultSettings must run first, or
        // parsing a missing value throws NumberFormatException.
        int initialPoints = Integer.parseInt(CurrentGame.currentGame.getSettings().get("INTP"));
        return initialPoints;
    }

    /** Specific points calculation* @param player next-up player to whom this points has to be added/deducted
     * @param calculationType type of calculation, related to the button pushed in the "NewGame" activity.
     * **/
    @Override
    public void calculatePoints(Player player, CalculationType calculationType, Activity activity) {
        int playerPoints = player.getPoints();
        int playerPointsCalculated;

        switch (calculationType) {
            case EXPLOSION:

                // In this mode a higher score is worse, so an explosion adds "PFED_M" points
                // instead of subtracting them.
                int explosionPointsToAdd = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFED_M"));
                playerPointsCalculated = playerPoints + explosionPointsToAdd;
                player.setPoints(playerPointsCalculated);
                // As in the other modes, an explosion passes the turn with the start time reset.
                super.continueGame(true, true);

                break;
            case GOOD_ANSWER:
                goodAnswerEffects(activity);
                int answerPointsToDeduct = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFGA_M"));
                // A good answer lowers the score, because the lowest total wins here. With 10
                // points and PFGA_M of 3, the player drops to 7.
                playerPointsCalculated = playerPoints - answerPointsToDeduct;
                player.setPoints(playerPointsCalculated);
                super.continueGame(false, true);
                break;

            case BAD_ANSWER:
                badAnswerEffects(activity);
                int badAnswerPointsToAdd = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFBAD_M"));
                // A bad answer raises the score by "PFBAD_M", the same as an explosion does.
                playerPointsCalculated = playerPoints + badAnswerPointsToAdd;
                player.setPoints(playerPointsCalculated);
                // A bad answer keeps the same player with a new question.
                super.continueGame(false, false);

                break;
        }

    }

      /* Specific set default settings */
    @Override
    public void setGameModeDefaultSettings() {
        // These four keys are the only settings this mode reads.
        HashMap<String, String> pointsModeSettings = new HashMap<>();
        DataManipulator dataManipulator = new DataManipulator();

        pointsModeSettings.put("INTP", dataManipulator.getDefaultSetting("INTP").getValue());
        pointsModeSettings.put("PFBAD_M", dataManipulator.getDefaultSetting("PFBAD_M").getValue());
        pointsModeSettings.put("PFGA_M", dataManipulator.getDefaultSetting("PFGA_M").getValue());
        pointsModeSettings.put("PFED_M", dataManipulator.getDefaultSetting("PFED_M").getValue());

        // This replaces the whole settings map, unlike the other modes, which merge their keys
        // with putAll. Any keys set earlier are dropped.
        CurrentGame.currentGame.setSettings(pointsModeSettings);

    }
}
