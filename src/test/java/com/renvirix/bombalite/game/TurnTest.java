/*
 * Robolectric tests that play whole turns on the game screen and check what follows each one:
 * which screen starts next, what the screen shows, which sound plays and which toast appears.
 * Games are started through the Play helpers. The timers are pushed forward by moving the static
 * start times in CurrentGame back, not by waiting, and waitFor then polls until the screen reacts.
 * Every test leaves static state behind, such as the current game and the MediaPlayer create
 * listener, and tearDown resets it after each one.
 */
package com.renvirix.bombalite.game;

import static com.renvirix.bombalite.game.Play.answer;
import static com.renvirix.bombalite.game.Play.newGame;
import static com.renvirix.bombalite.game.Play.text;
import static com.renvirix.bombalite.game.Play.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.Question;
import com.renvirix.bombalite.DataModels.QuestionList;
import com.renvirix.bombalite.General;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;
import com.renvirix.bombalite.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TurnTest {

    /**
     * Shadows of the media players created after listenForSounds, in creation order, so index 0 is
     * the first sound after the listener was set. JUnit builds a fresh test instance per test, so
     * the list starts empty each time.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    @After
    public void tearDown() {
        // Runs after every test. The create listener is static and outlives the test instance, so
        // it is reset to null here; otherwise it would keep adding shadows to a finished test's
        // list.
        GeneralTools.deleteOldGame();
        ShadowMediaPlayer.setCreateListener(null);
    }

    /**
     * Only players created after this call are recorded, so it is called after newGame and sounds
     * from setting up the game are not counted; the count of 1 in the first test relies on this.
     */
    private void listenForSounds() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
    }

    /**
     * True when the player at index was fed the raw resource sound, matched as the
     * android.resource URI built from the package name and the resource id. Fails with an index
     * error if fewer than index + 1 players were created.
     */
    private boolean played(int index, int sound) {
        return sounds.get(index).getDataSource().equals(
                DataSource.toDataSource("android.resource://com.renvirix.bombalite/" + sound));
    }

    /**
     * One correct answer gives one applause sound and moves to the next-player screen.
     */
    @Test
    public void goodAnswerPassesTheTurnWithApplause() throws Exception {
        GameActivity game = newGame("pointsPlus", "Ann", "Bob");
        assertEquals("Ann", text(game, R.id.txt_playerName));
        assertEquals("0", text(game, R.id.txt_points));
        assertFalse(text(game, R.id.txt_question_text).isEmpty());
        listenForSounds();

        answer(game, true);

        assertEquals(1, sounds.size());
        assertTrue(played(0, R.raw.applause));
        // The next-player screen still names the player who answered, while its message names
        // whoever plays next.
        NextPlayerActivity next = TestHost.next(game, NextPlayerActivity.class);
        assertEquals("Ann", text(next, R.id.txt_playerName));
        assertEquals("Good answer! Next player: Bob", text(next, R.id.txt_next_player));
    }

    @Test
    public void badAnswerAndTimeOutKeepThePlayerWithANewQuestion() throws Exception {
        GameActivity game = newGame("deathmatch", "Ann", "Bob");
        // Kept so the test can prove that a new question is drawn after the bad answer.
        String question = text(game, R.id.txt_question_text);
        listenForSounds();

        answer(game, false);

        assertTrue(played(0, R.raw.boo));
        game = TestHost.next(game, GameActivity.class);
        assertEquals("Ann", text(game, R.id.txt_playerName));
        assertFalse(question.equals(text(game, R.id.txt_question_text)));

        // Runs pending main-thread work before the answer timer's start is moved.
        ShadowLooper.idleMainLooper();
        // ANSWTM is read as seconds, so a value of "15" moves the start back by 15000 ms; the next
        // timer check then finds the answer time used up without waiting.
        CurrentGame.answerTimerStartTime -= 1000L * Integer.parseInt(CurrentGame.currentGame.getSettings().get("ANSWTM"));
        // A final copy is needed for the lambda, because game is reassigned below.
        GameActivity timedOut = game;
        waitFor(() -> shadowOf(timedOut).peekNextStartedActivity() != null);
        assertEquals(game.getString(R.string.end_of_time), ShadowToast.getTextOfLatestToast());
        // A time-out also restarts the game screen for the same player.
        game = TestHost.next(game, GameActivity.class);
        assertEquals("Ann", text(game, R.id.txt_playerName));
    }

    @Test
    public void answersFillOnlyTheirButtonsAndQuestionsReloadWhenAllWereAsked() throws Exception {
        AddPlayersActivity addPlayers = Play.addPlayers("rounds");
        // Copy of the full list, taken before it is narrowed, to compare sizes after the reload.
        ArrayList<Question> all = new ArrayList<>(QuestionList.questionList);
        Question threeAnswers = null;
        // Keeps the last question with exactly three answers.
        for (Question question : all) {
            if (question.getAnswers().size() == 3) {
                threeAnswers = question;
            }
        }
        // With only this question left, the game has to ask it, and asking it uses up the list,
        // which triggers the reload checked below.
        QuestionList.questionList.clear();
        QuestionList.questionList.add(threeAnswers);

        GameActivity game = Play.startGame(addPlayers, "Ann", "Bob");

        assertEquals(threeAnswers.getQuestion(), text(game, R.id.txt_question_text));
        // Three answers show the third button and hide the fourth.
        assertEquals(View.VISIBLE, game.findViewById(R.id.but_answer3).getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.but_answer4).getVisibility());
        assertEquals(game.getString(R.string.lack_of_questions), ShadowToast.getTextOfLatestToast());
        // The list is refilled to the size it had before it was narrowed.
        assertEquals(all.size(), QuestionList.questionList.size());
    }

    @Test
    public void pausedTimeIsLeftOutOfTheExplosionCountdown() throws Exception {
        GameActivity game = newGame("deathmatch", "Ann", "Bob");
        game.findViewById(R.id.but_pause).performClick();
        PauseActivity pause = TestHost.next(game, PauseActivity.class);
        pause.findViewById(R.id.but_back).performClick();

        // the pause lasts longer than the explosion time
        int pauseMillis = 1000 * (Integer.parseInt(CurrentGame.currentGame.getSettings().get("EXPTM")) + 30);
        // The intent the pause screen sends back carries the moment the pause began. Moving that
        // moment back by pauseMillis, and the game start by the same amount, makes the pause seem
        // that long. With EXPTM "60", pauseMillis is 90000. The time since the start then passes
        // the explosion time, so the countdown stays full and no screen starts only if the game
        // leaves the paused time out.
        Intent back = shadowOf(pause).getNextStartedActivity();
        back.putExtra("com.renvirix.bombalite.game.pauseStartTime",
                back.getLongExtra("com.renvirix.bombalite.game.pauseStartTime", 0) - pauseMillis);
        CurrentGame.startTime.add(Calendar.MILLISECOND, -pauseMillis);
        GameActivity resumed = TestHost.open(GameActivity.class, back);

        waitFor(() -> !text(resumed, R.id.txt_time).isEmpty());
        assertEquals("Ann", text(resumed, R.id.txt_playerName));
        // The countdown is still full, reading 1:00 or 0:59 depending on whether a second has
        // passed.
        assertTrue(text(resumed, R.id.txt_time), text(resumed, R.id.txt_time).matches("1:00|0:59"));
        assertNull(shadowOf(resumed).peekNextStartedActivity());
    }

    @Test
    public void leavingAndReturningToTheGameScreenStopsBothCountdownsAndKeepsThePlayer() throws Exception {
        AddPlayersActivity addPlayers = Play.addPlayers("deathmatch");
        Play.nameField(addPlayers, 1).setText("Ann");
        Play.nameField(addPlayers, 2).setText("Bob");
        addPlayers.findViewById(R.id.but_start_game).performClick();
        // Built through an ActivityController instead of TestHost so the test can pause and resume
        // the screen itself.
        ActivityController<GameActivity> controller =
                Robolectric.buildActivity(GameActivity.class, shadowOf(addPlayers).getNextStartedActivity()).setup();
        GameActivity game = controller.get();
        // Saved so that the shifted value can be restored and compared after resume.
        long answerStart = CurrentGame.answerTimerStartTime;
        int explosionTime = Integer.parseInt(CurrentGame.currentGame.getSettings().get("EXPTM"));

        // While the screen is paused, both start times are moved past their limits. The sleep and
        // the looper run then give any timer still running the chance to start a screen; none may
        // start.
        controller.pause();
        // both times run out while the screen is away
        CurrentGame.startTime.add(Calendar.SECOND, -explosionTime);
        CurrentGame.answerTimerStartTime -= 1000L * explosionTime;
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(game).peekNextStartedActivity());
        // Both times are put back before resuming.
        CurrentGame.startTime.add(Calendar.SECOND, explosionTime);
        CurrentGame.answerTimerStartTime = answerStart;

        controller.resume();
        assertEquals("Ann", text(game, R.id.txt_playerName));
        // Resuming leaves the answer timer's start as it was instead of restarting it.
        assertEquals(answerStart, CurrentGame.answerTimerStartTime);
        // Moving the explosion start back again now ends in the explosion screen, which shows the
        // countdown runs again after resume.
        CurrentGame.startTime.add(Calendar.SECOND, -explosionTime);
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(ExplosionActivity.class.getName(), TestHost.started(game));
    }

    @Test
    public void countdownShowsMinutesAndSecondsAndTurnsRedInTheLastTenSeconds() throws Exception {
        GameActivity game = newGame("deathmatch", "Ann", "Bob");
        TextView time = (TextView) game.findViewById(R.id.txt_time);
        waitFor(() -> time.getText().length() > 0);
        // Minutes and seconds as m:ss, so a full 60-second countdown reads 1:00 or 0:59 depending
        // on timing.
        assertTrue(time.getText().toString(), time.getText().toString().matches("1:00|0:59"));
        int red = game.getResources().getColor(R.color.Red);
        assertNotEquals(red, time.getCurrentTextColor());

        ShadowLooper.idleMainLooper();
        // Leaves about five seconds: with EXPTM "60" the start moves back 55 seconds, so the
        // display falls to 0:0x and turns red.
        CurrentGame.startTime.add(Calendar.SECOND, 5 - Integer.parseInt(CurrentGame.currentGame.getSettings().get("EXPTM")));
        waitFor(() -> time.getText().toString().startsWith("0:0"));
        assertEquals(red, time.getCurrentTextColor());
    }

    @Test
    public void exitDialogNoKeepsTheGameYesClearsItAndOpensTheStartMenu() throws Exception {
        GameActivity game = newGame("deathmatch", "Ann", "Bob");

        game.findViewById(R.id.but_exit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // No closes the dialog, keeps the current game and starts no screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNotNull(CurrentGame.currentGame);
        assertNull(shadowOf(game).peekNextStartedActivity());

        // The back key opens the same dialog, and yes there drops the game and opens the start
        // menu.
        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(CurrentGame.currentGame);
        assertEquals(StartMenuActivity.class.getName(), TestHost.started(game));
    }

    @Test
    public void olderExitDialogOfGeneralAlsoClearsTheGame() throws Exception {
        GameActivity game = newGame("rounds", "Ann", "Bob");

        // General.exitGame's dialog also clears the static timer along with the game.
        General.exitGame(game);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertNull(CurrentGame.currentGame);
        assertNull(CurrentGame.timer);
        assertEquals(StartMenuActivity.class.getName(), TestHost.started(game));
    }
}
