/*
 * Test helpers that drive a game through its real screens: each step clicks a view and then
 * follows the intent the screen sent with TestHost.next, so callers must call them in the game's
 * order. Explosions are forced by moving CurrentGame.startTime back by the explosion time and
 * waiting for the game's own timer to react. The explosion video is ended by calling its
 * completion listener directly.
 */
package com.renvirix.bombalite.game;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;
import com.renvirix.bombalite.TestHost;

import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

/**
 * Plays the game through its screens: new game, players, answers, explosions.
 */
public final class Play {

    private Play() {
    }

    /** From the start menu to the add players screen of the mode whose button has this tag. */
    public static AddPlayersActivity addPlayers(String modeTag) throws InterruptedException {
        StartMenuActivity menu = TestHost.launch();
        menu.findViewById(R.id.but_newGame).performClick();
        GameModeActivity modes = TestHost.next(menu, GameModeActivity.class);
        // Mode buttons are found by tag anywhere in the window, so the tag passed in must match
        // one set on a mode screen button.
        modes.getWindow().getDecorView().findViewWithTag(modeTag).performClick();
        return TestHost.next(modes, AddPlayersActivity.class);
    }

    public static GameActivity newGame(String modeTag, String... names) throws InterruptedException {
        return startGame(addPlayers(modeTag), names);
    }

    /** Types the names, adding forms as needed, and starts the game. */
    public static GameActivity startGame(AddPlayersActivity addPlayers, String... names) {
        // The screen opens with two forms, so a form is added for each name past the second; three
        // names give one click.
        for (int i = 2; i < names.length; i++) {
            addPlayers.findViewById(R.id.lbl_add_player).performClick();
        }
        for (int i = 0; i < names.length; i++) {
            // Forms are tagged 1, 2, ... in order, so name i goes into the form tagged i + 1.
            nameField(addPlayers, i + 1).setText(names[i]);
        }
        addPlayers.findViewById(R.id.but_start_game).performClick();
        return TestHost.next(addPlayers, GameActivity.class);
    }

    public static EditText nameField(Activity addPlayers, int number) {
        // Searches only inside lay_add_player_main and returns null when no form has that number,
        // which tests use to check that a form is gone.
        View form = addPlayers.findViewById(R.id.lay_add_player_main).findViewWithTag(String.valueOf(number));
        return form == null ? null : (EditText) form.findViewById(R.id.inp_player_name);
    }

    /** Clicks a good or a bad answer on the game screen. */
    public static void answer(GameActivity game, boolean good) {
        int[] buttons = {R.id.but_answer1, R.id.but_answer2, R.id.but_answer3, R.id.but_answer4};
        for (int id : buttons) {
            View button = game.findViewById(id);
            // Correct answers carry the tag Y; hidden buttons are skipped and the first visible
            // one of the wanted kind is clicked.
            if (button.getVisibility() == View.VISIBLE && "Y".equals(button.getTag()) == good) {
                button.performClick();
                return;
            }
        }
        // Fails the test when the question shows no answer of the asked kind.
        throw new AssertionError("no " + (good ? "good" : "bad") + " answer shown");
    }

    /** Lets the game's timer tasks tick until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 150 tries 20 ms apart, about three seconds, idling the main looper each time so
        // posted timer work can run.
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Lets the explosion time pass and plays the explosion video to its end. */
    public static void explode(GameActivity game) throws InterruptedException {
        // Runs pending main-thread work before the clock is moved.
        ShadowLooper.idleMainLooper();
        int explosionTime = Integer.parseInt(CurrentGame.currentGame.getSettings().get("EXPTM"));
        // Moving the shared start time back by the full explosion time makes the game's next time
        // check see the time as used up, without waiting in real time.
        CurrentGame.startTime.add(Calendar.SECOND, -explosionTime);
        // Waits until the game screen has sent an intent, then requires that intent to open the
        // explosion screen.
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        ExplosionActivity explosion = TestHost.next(game, ExplosionActivity.class);
        VideoView video = (VideoView) explosion.findViewById(R.id.vid_explosion);
        // The explosion screen must have set a video before its end is simulated.
        assertNotNull(shadowOf(video).getVideoURIString());
        // Robolectric plays no video, so the completion listener is called by hand with a null
        // player; the tests then read the following screen from the game screen's started intents.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
    }

    public static String text(Activity activity, int id) {
        // The id must belong to a TextView in that activity, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
