/*
 * Robolectric tests of start-up and the first screens: launching through the launcher intent
 * installs the database file and loads questions and settings, a database with an older stored
 * version keeps its saved games, the creation script builds the whole schema, the loading screen
 * takes progress after a rotation, and the start menu and settings buttons open their screens.
 * Most tests launch through TestHost, and a cleanup call runs after each one.
 */
package com.renvirix.bombalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvirix.bombalite.DataModels.Answer;
import com.renvirix.bombalite.DataModels.CurrentSettings;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.DatabaseHelper;
import com.renvirix.bombalite.DataModels.Question;
import com.renvirix.bombalite.DataModels.QuestionList;
import com.renvirix.bombalite.game.GameModeActivity;
import com.renvirix.bombalite.gameLoadSave.LoadGameActivity;
import com.renvirix.bombalite.help.MainHelpActivity;
import com.renvirix.bombalite.questionEditor.AddQuestionsActivity;
import com.renvirix.bombalite.settings.GameModeSettingsActivity;
import com.renvirix.bombalite.settings.GeneralSettingsActivity;
import com.renvirix.bombalite.settings.SettingsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // Runs after every test, even one that fails, so each test begins after the same cleanup
        // call.
        GeneralTools.deleteOldGame();
    }

    @Test
    public void launcherInstallsDatabaseLoadsQuestionsAndOpensStartMenu() throws Exception {
        StartMenuActivity menu = TestHost.launch();

        // The database file is looked for at res/raw/databaselite.db under the databases folder,
        // not at the path getDatabasePath returns itself.
        File db = new File(RuntimeEnvironment.getApplication().getDatabasePath("databaselite.db").getParent(),
                "res/raw/databaselite.db");
        assertTrue(db.exists());
        // The count must match the questions held in the installed database file.
        assertEquals(6, QuestionList.questionList.size());
        for (Question question : QuestionList.questionList) {
            // Each question must carry exactly one answer marked Y; zero or two fail with the
            // question text as the message.
            int correct = 0;
            for (Answer answer : question.getAnswers()) {
                correct += answer.getCorrect().equals("Y") ? 1 : 0;
            }
            assertEquals(question.getQuestion(), 1, correct);
        }
        // SND is read from the settings map filled during start-up and must be Y.
        assertEquals("Y", CurrentSettings.settings.get("SND"));
        assertTrue(menu.findViewById(R.id.but_newGame).isShown());
    }

    @Test
    public void olderDatabaseKeepsItsSavedGamesWhenTheAppStarts() throws Exception {
        // Writes a saved game straight into the installed database and sets its stored version to
        // 1, so the launch below opens a database whose version is older.
        String path = new DatabaseHelper(RuntimeEnvironment.getApplication()).getDbPath() + "/databaselite.db";
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO GAMES (id, name, date, type, gameMode) VALUES (?, ?, ?, ?, ?)",
                new Object[] {1, "kept", "2026-12-01 10:00:00", "SAVED", "rounds"});
        db.setVersion(1);
        db.close();

        TestHost.launch();

        // The row inserted above must come back as the first saved game, so start-up must have
        // left that GAMES row in place.
        assertEquals("kept", new DataManipulator().getSavedGamesList().get(0).getName());
    }

    @Test
    public void creationScriptMakesEveryTableAndIndex() {
        // create(null) opens an in-memory database with no file, so onCreate runs on a blank
        // schema.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).onCreate(db);

        // Lists the type of every object the script made, skipping SQLite's own objects and
        // Android's metadata table; ordering by type puts every index before every table.
        Cursor objects = db.rawQuery("SELECT type FROM sqlite_master WHERE name NOT LIKE 'sqlite_%'"
                + " AND name != 'android_metadata' ORDER BY type", null);
        StringBuilder types = new StringBuilder();
        while (objects.moveToNext()) {
            // Keeps the first letter of each type, i for index and t for table, so one string
            // checks both the counts and the order.
            types.append(objects.getString(0).charAt(0));
        }
        objects.close();
        db.close();
        // eight indexes and six tables
        assertEquals("iiiiiiiitttttt", types.toString());
    }

    @Test
    public void loadingScreenShowsProgressAfterRotation() throws Exception {
        // Builds the loading screen directly, without the launcher intent, and hands it a
        // landscape configuration through onConfigurationChanged rather than recreating it.
        InitiateActivity initiate = Robolectric.buildActivity(InitiateActivity.class).setup().get();
        Configuration landscape = new Configuration(initiate.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        initiate.onConfigurationChanged(landscape);

        // the loader reports through log(progress, message); report once more on the new views
        Method log = InitiateActivity.class.getDeclaredMethod("log", int.class, int.class);
        // log is private, so setAccessible lets the test call it with progress 55 and a message
        // id.
        log.setAccessible(true);
        log.invoke(initiate, 55, R.string.settings_loading);
        // Idles the main looper so any work log posted to the UI thread has run before the views
        // are read.
        ShadowLooper.idleMainLooper();

        assertEquals(55, ((ProgressBar) initiate.findViewById(R.id.prb_loading_game)).getProgress());
        assertEquals(initiate.getString(R.string.settings_loading),
                ((TextView) initiate.findViewById(R.id.txt_loading)).getText().toString());
    }

    @Test
    public void startMenuButtonsOpenTheirScreens() throws Exception {
        // Each button is paired by index with the screen it must start; the two arrays must keep
        // the same length and order.
        StartMenuActivity menu = TestHost.launch();
        int[] buttons = {R.id.but_newGame, R.id.but_load_game, R.id.but_settings,
                R.id.but_add_question, R.id.but_help, R.id.but_credits};
        Class<?>[] screens = {GameModeActivity.class, LoadGameActivity.class, SettingsActivity.class,
                AddQuestionsActivity.class, MainHelpActivity.class, CreditsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent only.
            assertEquals(screens[i].getName(), TestHost.started(menu));
        }
    }

    @Test
    public void creditsAndSettingsScreens() throws Exception {
        StartMenuActivity menu = TestHost.launch();
        menu.findViewById(R.id.but_credits).performClick();
        // Opens the credits screen from the intent the menu sent, so its layout is really inflated
        // before the text is read.
        CreditsActivity credits = TestHost.next(menu, CreditsActivity.class);
        assertEquals(credits.getString(R.string.credits_text),
                ((TextView) credits.findViewById(R.id.txt_credits_text)).getText().toString());

        menu.findViewById(R.id.but_settings).performClick();
        SettingsActivity settings = TestHost.next(menu, SettingsActivity.class);
        // The settings buttons are checked only by the intent they start; the target screens are
        // not opened.
        settings.findViewById(R.id.but_general_settings).performClick();
        assertEquals(GeneralSettingsActivity.class.getName(), TestHost.started(settings));
        settings.findViewById(R.id.but_game_mode_settings).performClick();
        assertEquals(GameModeSettingsActivity.class.getName(), TestHost.started(settings));
    }
}
