/*
 * Applies a round-limited points rule: calculatePoints adds or deducts the per-outcome amount read
 * from the shared CurrentGame settings map. Each explosion also consumes one round from a private
 * counter, ending the game when it reaches zero. Both loaders call the base class's loader first,
 * then write the round-specific entries into the shared map and set the counter from RONB. One of
 * them must run before calculatePoints, or the counter starts at zero.
 */
package com.renvirix.bombalite.game;

import android.app.Activity;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.Player;

import java.util.HashMap;

/**
 * Class with the implementation of "points rounds" gamemode.
 * It is based on counting the points and the goal is to have the highest points
 * The game finishes after a given amount of rounds.
 */
public class PointsRoundsMode extends GameMode {

    /**
     * Rounds left; only explosions decrement it, and it is reset from RONB whenever either loader
     * runs.
     */
    private int roundNumber;

    @Override
    public void calculatePoints(Player player, CalculationType calculationType, Activity activity) {
        int playerPoints = player.getPoints();
        int playerPointsCalculated;
        boolean resetStartTime = false;
        boolean nextPlayer = false;
        switch (calculationType) {
            case EXPLOSION:

                int explosionPointsToDeduct = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFED_R"));
                playerPointsCalculated = playerPoints - explosionPointsToDeduct;
                player.setPoints(playerPointsCalculated);
                // Decrements before the check, so with RONB 3 the first two explosions leave 2 and
                // 1 and continue the game, while the third reaches 0 and calls finishGame,
                // skipping continueGame through the break.
                roundNumber--;

                if (roundNumber == 0) {
                    finishGame();
                    break;
                }

                resetStartTime = true;
                nextPlayer = true;
                super.continueGame(resetStartTime, nextPlayer);

                break;

            case GOOD_ANSWER:
                // A good answer never ends the game here; it passes the turn with nextPlayer true
                // and the start time kept.
                goodAnswerEffects(activity);
                int answerPointsToAdd = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFGA_R"));
                playerPointsCalculated = playerPoints + answerPointsToAdd;
                player.setPoints(playerPointsCalculated);

                resetStartTime = false;
                nextPlayer = true;
                super.continueGame(resetStartTime, nextPlayer);

                break;


            case BAD_ANSWER:
                badAnswerEffects(activity);
                int badAnswerPointsToDeduct = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFBAD_R"));
                playerPointsCalculated = playerPoints - badAnswerPointsToDeduct;
                player.setPoints(playerPointsCalculated);

                // Both flags are still at their false initial values.
                super.continueGame(resetStartTime, nextPlayer);

                break;
        }

    }


    /* Specific set default settings */
    @Override
    public void setGameModeDefaultSettings() {
        // The base loader runs first, so the entries added below are written after whatever it
        // puts in the map.
        super.setGameModeDefaultSettings();
        HashMap<String, String> roundsModeSettings = new HashMap<>();
        DataManipulator dataManipulator = new DataManipulator();

        roundsModeSettings.put("RONB", dataManipulator.getDefaultSetting("RONB").getValue());
        // The default values are looked up under the round-specific keys EXPTM_R and ANSWTM_R but
        // stored under the shared keys EXPTM and ANSWTM, so code reading those shared keys gets
        // the round-mode timings.
        roundsModeSettings.put("EXPTM", dataManipulator.getDefaultSetting("EXPTM_R").getValue());
        roundsModeSettings.put("PFBAD_R", dataManipulator.getDefaultSetting("PFBAD_R").getValue());
        roundsModeSettings.put("PFGA_R", dataManipulator.getDefaultSetting("PFGA_R").getValue());
        roundsModeSettings.put("PFED_R", dataManipulator.getDefaultSetting("PFED_R").getValue());
        roundsModeSettings.put("ANSWTM", dataManipulator.getDefaultSetting("ANSWTM_R").getValue());

        // Parsed from the local map rather than the shared one, so the counter matches exactly the
        // value being written.
        roundNumber = Integer.parseInt(roundsModeSettings.get("RONB"));

        CurrentGame.currentGame.getSettings().putAll(roundsModeSettings);

    }

    /* Specific set game settings (saved previously in database) *
     * @param gameId is the id of the given game*/
    @Override
    public void setGameModeSettings(int gameId) {
        super.setGameModeSettings(gameId);

        HashMap<String, String> roundsModeSettings = new HashMap<>();
        DataManipulator dataManipulator = new DataManipulator();

        roundsModeSettings.put("RONB", dataManipulator.getGameSetting("RONB", gameId).getValue());
        // Saved games store these timings under the shared keys directly, unlike the defaults,
        // which use the _R suffix.
        roundsModeSettings.put("EXPTM", dataManipulator.getGameSetting("EXPTM", gameId).getValue());
        roundsModeSettings.put("PFBAD_R", dataManipulator.getGameSetting("PFBAD_R", gameId).getValue());
        roundsModeSettings.put("PFGA_R", dataManipulator.getGameSetting("PFGA_R", gameId).getValue());
        roundsModeSettings.put("PFED_R", dataManipulator.getGameSetting("PFED_R", gameId).getValue());
        roundsModeSettings.put("ANSWTM", dataManipulator.getGameSetting("ANSWTM", gameId).getValue());

        roundNumber = Integer.parseInt(roundsModeSettings.get("RONB"));

        CurrentGame.currentGame.getSettings().putAll(roundsModeSettings);

    }

    @Override
    public String toString() {
        return "rounds";
    }
}
