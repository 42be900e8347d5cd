/*
 * Robolectric tests that play whole games in each mode through Play and TestHost, checking the
 * points kept in CurrentGame, the next-player messages, who gets each turn and the end screen's
 * winner and ranking. Points and limits are read from the mode's settings map, except deathmatch,
 * whose starting 1000 and final scores are written into the asserts. Points minus has no screen of
 * its own, so its test puts that mode into the current game before players are added.
 */
package com.renvirix.bombalite.game;

import static com.renvirix.bombalite.game.Play.answer;
import static com.renvirix.bombalite.game.Play.explode;
import static com.renvirix.bombalite.game.Play.newGame;
import static com.renvirix.bombalite.game.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GameModesTest {

    @After
    public void tearDown() {
        GeneralTools.deleteOldGame();
    }

    /** Passes the turn on the next-player screen and returns the next game screen. */
    private static GameActivity nextTurn(GameActivity game, String expectedMessage) {
        NextPlayerActivity next = TestHost.next(game, NextPlayerActivity.class);
        assertEquals(expectedMessage, text(next, R.id.txt_next_player));
        next.findViewById(R.id.but_ok).performClick();
        return TestHost.next(next, GameActivity.class);
    }

    private static int points(int playerIdx) {
        // Reads from the shared CurrentGame; the tests rely on index 0 being the first name typed
        // and index 1 the second.
        return CurrentGame.currentGame.getPlayers().get(playerIdx).getPoints();
    }

    /** The ranking rows of the end screen, header left out, as "place name points". */
    private static String ranking(EndGameActivity end) {
        TableLayout table = (TableLayout) end.findViewById(R.id.tbl_score_table);
        StringBuilder rows = new StringBuilder();
        // Starts at 1 because child 0 is the header row; each row adds "place name points;".
        for (int i = 1; i < table.getChildCount(); i++) {
            TableRow row = (TableRow) table.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.txt_place)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.txt_player_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.txt_points)).getText()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void deathmatchSkipsExplodedPlayersAndTheLastAtFullPointsWins() throws Exception {
        GameActivity game = newGame("deathmatch", "Ann", "Bob", "Cid");
        // Deathmatch shows 1000 points on the first game screen.
        assertEquals("1000", text(game, R.id.txt_points));

        explode(game);
        // Ann has 998 after her explosion; in the final ranking Bob, who explodes later, has 999
        // and Cid, who never explodes, keeps 1000.
        assertEquals(998, points(0));
        game = nextTurn(game, "Next player: Bob");
        answer(game, true);
        game = nextTurn(game, "Good answer! Next player: Cid");
        answer(game, true);
        // Ann exploded, so the turn goes past her to Bob
        game = nextTurn(game, "Good answer! Next player: Bob");
        assertEquals("Bob", text(game, R.id.txt_playerName));

        // With Ann and Bob both exploded, Cid is the only one left at full points and the end
        // screen follows Bob's explosion directly.
        explode(game);
        EndGameActivity end = TestHost.next(game, EndGameActivity.class);
        assertEquals("Cid!!!", text(end, R.id.txt_winner));
        assertEquals("1 Cid 1000;2 Bob 999;3 Ann 998;", ranking(end));

        // Back is ignored on the end screen: the activity is not finishing afterwards.
        end.onBackPressed();
        assertFalse(end.isFinishing());
        // Exit asks for confirmation in a dialog instead of leaving at once.
        end.findViewById(R.id.but_exit).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        end.findViewById(R.id.but_newGame).performClick();
        assertEquals(GameModeActivity.class.getName(), TestHost.started(end));
    }

    @Test
    public void pointsPlusScoresBadAnswersExplosionsAndEndsAtMaxPoints() throws Exception {
        GameActivity game = newGame("pointsPlus", "Ann", "Bob");
        HashMap<String, String> settings = CurrentGame.currentGame.getSettings();
        // PFBAD, PFED and MAXP are the values for a bad answer, an explosion and the winning
        // total, as the asserts below use them.
        int bad = Integer.parseInt(settings.get("PFBAD"));
        int explosion = Integer.parseInt(settings.get("PFED"));
        int max = Integer.parseInt(settings.get("MAXP"));

        answer(game, false);
        // After a bad answer the same player goes on: the next screen is a game screen again, not
        // the next-player screen, still showing Ann.
        game = TestHost.next(game, GameActivity.class);
        assertEquals("Ann", text(game, R.id.txt_playerName));
        assertEquals(-bad, points(0));
        explode(game);
        // Both a bad answer and an explosion subtract: if PFBAD were 2 and PFED 5, Ann would end
        // at -7.
        assertEquals(-bad - explosion, points(0));
        game = nextTurn(game, "Next player: Bob");

        // The loop has no bound of its own; peekNextStartedActivity leaves the intent in place for
        // TestHost.next, and the loop stops once it names the end screen. Bob answers first, so
        // after turn 1 the message names Ann, after turn 2 Bob, and so on.
        for (int turn = 1; ; turn++) {
            answer(game, true);
            Intent sent = shadowOf(game).peekNextStartedActivity();
            if (sent.getComponent().getClassName().equals(EndGameActivity.class.getName())) {
                break;
            }
            game = nextTurn(game, "Good answer! Next player: " + (turn % 2 == 1 ? "Ann" : "Bob"));
        }
        // Bob's total must equal MAXP exactly when the game ends.
        assertEquals(max, points(1));
        EndGameActivity end = TestHost.next(game, EndGameActivity.class);
        assertEquals("Bob!!!", text(end, R.id.txt_winner));
    }

    @Test
    public void roundsEndWithTheLastRoundsExplosion() throws Exception {
        GameActivity game = newGame("rounds", "Ann", "Bob");
        // RONB is the number of rounds; PFED_R and PFGA_R are the explosion and good-answer values
        // these asserts use.
        int rounds = Integer.parseInt(CurrentGame.currentGame.getSettings().get("RONB"));
        int explosion = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFED_R"));
        int good = Integer.parseInt(CurrentGame.currentGame.getSettings().get("PFGA_R"));

        // Ann's good answer is the only one in the game; every later turn ends in an explosion.
        answer(game, true);
        game = nextTurn(game, "Good answer! Next player: Bob");
        // Bob explodes in odd rounds and the turn passes to Ann, Ann in even rounds and it passes
        // to Bob; the loop covers rounds minus one rounds and the explosion below ends the last.
        for (int round = 1; round < rounds; round++) {
            explode(game);
            game = nextTurn(game, "Next player: " + (round % 2 == 1 ? "Ann" : "Bob"));
        }
        explode(game);
        // The explosion that ends the last round sends the end screen instead of the next-player
        // screen.
        TestHost.next(game, EndGameActivity.class);
        // Bob explodes first, so Ann gets rounds/2 explosions and Bob the rest: with 5 rounds Ann
        // has 2 and Bob 3, giving Ann PFGA_R - 2*PFED_R and Bob -3*PFED_R.
        int annExplosions = rounds / 2;
        assertEquals(good - annExplosions * explosion, points(0));
        assertEquals(-(rounds - annExplosions) * explosion, points(1));
    }

    @Test
    public void pointsMinusLoadsItsDefaultsAndLowerScoresAreBetter() throws Exception {
        // Reaches the add players screen for points plus, whose settings already hold the two
        // times.
        AddPlayersActivity addPlayers = Play.addPlayers("pointsPlus");
        // no screen offers points minus: it takes the chosen mode's place and keeps its times
        HashMap<String, String> times = CurrentGame.currentGame.getSettings();
        PointsMinusMode mode = new PointsMinusMode();
        // The mode is set on the current game before its defaults load; times keeps the map as it
        // was, so if the defaults replace the map, the two time values are copied over from it.
        CurrentGame.currentGame.setGameMode(mode);
        mode.setGameModeDefaultSettings();
        HashMap<String, String> settings = CurrentGame.currentGame.getSettings();
        settings.put("EXPTM", times.get("EXPTM"));
        settings.put("ANSWTM", times.get("ANSWTM"));
        GameActivity game = Play.startGame(addPlayers, "Ann", "Bob");
        int start = Integer.parseInt(settings.get("INTP"));
        // Points minus starts from INTP, shown on the first game screen.
        assertEquals(String.valueOf(start), text(game, R.id.txt_points));

        answer(game, true);
        // A good answer subtracts PFGA_M, while a bad answer and an explosion add PFBAD_M and
        // PFED_M, the reverse of points plus.
        int afterGood = start - Integer.parseInt(settings.get("PFGA_M"));
        assertEquals(afterGood, points(0));
        game = nextTurn(game, "Good answer! Next player: Bob");
        answer(game, false);
        assertEquals(start + Integer.parseInt(settings.get("PFBAD_M")), points(1));
        game = TestHost.next(game, GameActivity.class);
        assertEquals("Bob", text(game, R.id.txt_playerName));
        explode(game);
        assertEquals(start + Integer.parseInt(settings.get("PFBAD_M")) + Integer.parseInt(settings.get("PFED_M")), points(1));
        // A turn that ends in an explosion gives a message without the "Good answer!" prefix.
        nextTurn(game, "Next player: Ann");
    }
}
