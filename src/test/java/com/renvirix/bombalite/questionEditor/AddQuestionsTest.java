/*
 * Tests of the question editor: the form is filled and saved, and the test checks the toast and
 * the rows written to the QUESTIONS and ANSWERS tables of one language. A saved question is then
 * found through the Play helpers in a running game. One test switches the default locale to
 * Polish, and tearDown restores it.
 */
package com.renvirix.bombalite.questionEditor;

import static com.renvirix.bombalite.game.Play.answer;
import static com.renvirix.bombalite.game.Play.newGame;
import static com.renvirix.bombalite.game.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.renvirix.bombalite.BombaApplication;
import com.renvirix.bombalite.DataModels.DatabaseHelper;
import com.renvirix.bombalite.DataModels.Question;
import com.renvirix.bombalite.DataModels.QuestionList;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;
import com.renvirix.bombalite.TestHost;
import com.renvirix.bombalite.game.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AddQuestionsTest {

    /**
     * Read when the class loads, so tearDown returns to the locale from before any test changed
     * it.
     */
    private static final Locale DEFAULT_LOCALE = Locale.getDefault();

    @After
    public void tearDown() {
        GeneralTools.deleteOldGame();
        Locale.setDefault(DEFAULT_LOCALE);
    }

    private static AddQuestionsActivity editor(StartMenuActivity menu) {
        menu.findViewById(R.id.but_add_question).performClick();
        return TestHost.next(menu, AddQuestionsActivity.class);
    }

    /** Fills the form: the question, the answers (empty ones left blank) and the marked answer (0 for none). */
    private static void fill(AddQuestionsActivity editor, String question, int marked, String... answers) {
        // Answers go into the first fields in order, and marked is 1-based: 2 checks the second
        // radio button. The form is not cleared between calls, so fields not written here keep
        // earlier values.
        int[] fields = {R.id.inp_answer1, R.id.inp_answer2, R.id.inp_answer3, R.id.inp_answer4};
        int[] marks = {R.id.rad_answer1, R.id.rad_answer2, R.id.rad_answer3, R.id.rad_answer4};
        ((EditText) editor.findViewById(R.id.inp_question)).setText(question);
        for (int i = 0; i < answers.length; i++) {
            ((EditText) editor.findViewById(fields[i])).setText(answers[i]);
        }
        if (marked > 0) {
            ((RadioButton) editor.findViewById(marks[marked - 1])).setChecked(true);
        }
        editor.findViewById(R.id.but_save).performClick();
    }

    /** The stored answers of the question, as "answer:correct" joined by spaces. */
    private static String stored(String language, String question) {
        DatabaseHelper dbHelper = new DatabaseHelper(BombaApplication.getAppContext());
        // Each row becomes "category answer:correct", such as "History Flea:Y". A question with no
        // rows gives "".
        Cursor cursor = dbHelper.executeSelect("SELECT q.category, a.answer, a.correct FROM QUESTIONS_" + language
                + " q JOIN ANSWERS_" + language + " a ON a.questionID = q.id WHERE q.question = '" + question
                + "' ORDER BY a.id");
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(0)).append(' ').append(cursor.getString(1)).append(':')
                    .append(cursor.getString(2)).append(' ');
        }
        cursor.close();
        dbHelper.close();
        return rows.toString().trim();
    }

    @Test
    public void savedQuestionIsStoredAndAskedOnceTheListReloads() throws Exception {
        AddQuestionsActivity editor = editor(TestHost.launch());
        Spinner category = (Spinner) editor.findViewById(R.id.spn_category);
        // Position 1 is the category that is stored as History. Running the looper lets the
        // spinner's selection callback run before saving.
        category.setSelection(1);
        ShadowLooper.idleMainLooper();

        fill(editor, "Which is the smallest?", 2, "Ant", "Flea", "Cat");

        assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        assertEquals("History Ant:N History Flea:Y History Cat:N", stored("en", "Which is the smallest?"));

        GameActivity game = newGame("deathmatch", "Ann", "Bob");
        // Each bad answer draws a new question. Looping one more time than the list size lets the
        // new question come up, and if it never does, the assertion below fails instead of the
        // loop running on.
        int questions = QuestionList.questionList.size() + 1;
        for (int i = 0; i < questions && !text(game, R.id.txt_question_text).equals("Which is the smallest?"); i++) {
            answer(game, false);
            game = TestHost.next(game, GameActivity.class);
        }
        assertEquals("Which is the smallest?", text(game, R.id.txt_question_text));
    }

    @Test
    public void incompleteQuestionsShowTheirErrorAndAreNotStored() throws Exception {
        AddQuestionsActivity editor = editor(TestHost.launch());

        fill(editor, "", 1, "Yes", "No");
        assertEquals(editor.getString(R.string.error_question_text), ShadowToast.getTextOfLatestToast());
        // The second answer is blank, so only one answer is given.
        fill(editor, "One answer?", 1, "Yes", "");
        assertEquals(editor.getString(R.string.error_number_answers), ShadowToast.getTextOfLatestToast());
        ((RadioButton) editor.findViewById(R.id.rad_answer1)).setChecked(false);
        fill(editor, "None marked?", 0, "Yes", "No");
        assertEquals(editor.getString(R.string.error_correct_answers), ShadowToast.getTextOfLatestToast());

        // All three lookups give nothing, so none of the bad forms was stored.
        assertEquals("", stored("en", "One answer?") + stored("en", "None marked?") + stored("en", ""));
    }

    @Test
    public void cleanRestartsTheFormAndExitOpensTheStartMenu() throws Exception {
        AddQuestionsActivity editor = editor(TestHost.launch());

        // Clean starts a new editor screen and finishes this one.
        editor.findViewById(R.id.but_clean).performClick();
        assertEquals(AddQuestionsActivity.class.getName(), TestHost.started(editor));
        assertTrue(editor.isFinishing());
        editor = Robolectric.buildActivity(AddQuestionsActivity.class).setup().get();
        editor.findViewById(R.id.but_exit).performClick();
        assertEquals(StartMenuActivity.class.getName(), TestHost.started(editor));
    }

    @Test
    public void polishLocaleAsksPolishQuestionsAndSavesIntoThePolishTables() throws Exception {
        // Set before launching so the app uses the Polish question tables from the start.
        Locale.setDefault(new Locale("pl"));
        StartMenuActivity menu = TestHost.launch();
        for (Question question : QuestionList.questionList) {
            assertTrue(question.getQuestion(), stored("pl", question.getQuestion()).length() > 0);
        }
        assertEquals(5, QuestionList.questionList.size());

        // With no category chosen, the question is stored as Geography.
        fill(editor(menu), "Ile to dwa plus dwa?", 1, "Cztery", "Pięć");

        assertEquals("Geography Cztery:Y Geography Pięć:N", stored("pl", "Ile to dwa plus dwa?"));
        // The Polish question is not written into the English tables.
        assertEquals("", stored("en", "Ile to dwa plus dwa?"));
    }
}
