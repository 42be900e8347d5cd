/*
 * Tests of the settings screens against the stored default settings read through DataManipulator.
 * Each mode's screen shows the stored values, saves new ones and rejects a zero or an empty field.
 * Some values only warn and are saved anyway. A game started afterwards uses the saved values, and
 * the sound toggle switches the SND setting that game sounds depend on. tearDown clears the
 * current game and the MediaPlayer create listener.
 */
package com.renvirix.bombalite.settings;

import static com.renvirix.bombalite.game.Play.answer;
import static com.renvirix.bombalite.game.Play.newGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.CurrentSettings;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;
import com.renvirix.bombalite.TestHost;
import com.renvirix.bombalite.game.GameActivity;
import com.renvirix.bombalite.game.GameModeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Points-plus fields and codes are paired by index. Their codes have no suffix, so the same
     * keys appear in the game's settings.
     */
    private static final int[] POINTS_PLUS_FIELDS = {R.id.inp_answer_time, R.id.inp_explosion_time,
            R.id.inp_bad_answer_points, R.id.inp_explosion_points, R.id.inp_good_answer_points, R.id.inp_max_points};
    private static final String[] POINTS_PLUS_CODES = {"ANSWTM", "EXPTM", "PFBAD", "PFED", "PFGA", "MAXP"};

    @After
    public void tearDown() {
        GeneralTools.deleteOldGame();
        ShadowMediaPlayer.setCreateListener(null);
    }

    private static EditText field(Activity screen, int id) {
        return (EditText) screen.findViewById(id);
    }

    private static String stored(String code) {
        return new DataManipulator().getDefaultSetting(code).getValue();
    }

    /** Saves the values in the fields and returns the stored values of the codes. */
    private static String save(Activity screen, int[] fields, String[] values, String[] codes) {
        for (int i = 0; i < fields.length; i++) {
            field(screen, fields[i]).setText(values[i]);
        }
        screen.findViewById(R.id.but_save).performClick();
        return stored(codes);
    }

    private static String stored(String[] codes) {
        StringBuilder storedValues = new StringBuilder();
        for (String code : codes) {
            storedValues.append(stored(code)).append(' ');
        }
        return storedValues.toString().trim();
    }

    @Test
    public void eachModesSettingsShowStoreAndFeedTheNextGameOfThatMode() throws Exception {
        StartMenuActivity menu = TestHost.launch();
        menu.findViewById(R.id.but_settings).performClick();
        SettingsActivity settings = TestHost.next(menu, SettingsActivity.class);
        settings.findViewById(R.id.but_game_mode_settings).performClick();
        GameModeSettingsActivity modes = TestHost.next(settings, GameModeSettingsActivity.class);

        // Each case is: mode tag, button id, settings screen, field ids, stored codes, and the
        // keys the started game uses. Deathmatch stores codes with _D but its game reads EXPTM and
        // ANSWTM; rounds keeps its _R codes except for the two times.
        Object[][] cases = {
                {"deathmatch", R.id.but_deathmatch_settings, DeathmatchSettingsActivity.class,
                        new int[] {R.id.inp_explosion_time, R.id.inp_answer_time},
                        new String[] {"EXPTM_D", "ANSWTM_D"}, new String[] {"EXPTM", "ANSWTM"}},
                {"pointsPlus", R.id.but_points_plus_settings, PointsPlusSettingsActivity.class,
                        POINTS_PLUS_FIELDS, POINTS_PLUS_CODES, POINTS_PLUS_CODES},
                {"rounds", R.id.but_rounds_settings, PointsRoundsSettingsActivity.class,
                        new int[] {R.id.inp_answer_time, R.id.inp_explosion_time, R.id.inp_bad_answer_points,
                                R.id.inp_explosion_points, R.id.inp_good_answer_points, R.id.inp_number_of_rounds},
                        new String[] {"ANSWTM_R", "EXPTM_R", "PFBAD_R", "PFED_R", "PFGA_R", "RONB"},
                        new String[] {"ANSWTM", "EXPTM", "PFBAD_R", "PFED_R", "PFGA_R", "RONB"}}};
        for (Object[] mode : cases) {
            int[] fields = (int[]) mode[3];
            String[] codes = (String[]) mode[4];
            String[] gameKeys = (String[]) mode[5];
            modes.findViewById((Integer) mode[1]).performClick();
            @SuppressWarnings("unchecked")
            Activity screen = TestHost.next(modes, (Class<Activity>) mode[2]);
            String[] values = new String[fields.length];
            for (int i = 0; i < fields.length; i++) {
                // Before editing, each field shows the value stored for its code.
                assertEquals(codes[i], stored(codes[i]), field(screen, fields[i]).getText().toString());
                // The values 21, 22 and so on differ per field and are all above zero; the third
                // field gets "23".
                values[i] = String.valueOf(21 + i);
            }

            assertEquals(String.join(" ", values), save(screen, fields, values, codes));
            assertEquals(screen.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

            // the game mode screen opens the same settings screen, and its next game uses them
            GameModeActivity gameModes = Robolectric.buildActivity(GameModeActivity.class).setup().get();
            gameModes.findViewById((Integer) mode[1]).performClick();
            assertEquals(((Class<?>) mode[2]).getName(), TestHost.started(gameModes));
            gameModes.getWindow().getDecorView().findViewWithTag(mode[0]).performClick();
            for (int i = 0; i < fields.length; i++) {
                assertEquals(gameKeys[i], values[i], CurrentGame.currentGame.getSettings().get(gameKeys[i]));
            }
        }
    }

    @Test
    public void zeroOrNoNumberInAFieldShowsItsErrorAndStoresNothing() throws Exception {
        TestHost.launch();
        // Error messages in the order of POINTS_PLUS_FIELDS.
        int[] errors = {R.string.error_answer_time, R.string.error_explosion_time, R.string.error_points_for_bad_answer,
                R.string.error_explosion_points, R.string.error_points_for_good_answer, R.string.error_points_to_win};
        PointsPlusSettingsActivity screen = Robolectric.buildActivity(PointsPlusSettingsActivity.class).setup().get();
        String defaults = stored(POINTS_PLUS_CODES);
        for (int i = 0; i < POINTS_PLUS_FIELDS.length; i++) {
            // A fresh array each pass, so only field i is zero: on the second pass the values are
            // 20, 0, 1, 3, 2, 10.
            String[] values = {"20", "60", "1", "3", "2", "10"};
            values[i] = "0";
            // The stored values stay at the defaults read before the loop.
            assertEquals(defaults, save(screen, POINTS_PLUS_FIELDS, values, POINTS_PLUS_CODES));
            assertEquals(screen.getString(errors[i]), ShadowToast.getTextOfLatestToast());
        }

        PointsRoundsSettingsActivity rounds = Robolectric.buildActivity(PointsRoundsSettingsActivity.class).setup().get();
        assertEquals(stored("RONB"), save(rounds, new int[] {R.id.inp_number_of_rounds}, new String[] {"0"},
                new String[] {"RONB"}));
        assertEquals(rounds.getString(R.string.error_rounds), ShadowToast.getTextOfLatestToast());
        // a cleared field is no number
        assertEquals(stored("RONB"), save(rounds, new int[] {R.id.inp_number_of_rounds}, new String[] {""},
                new String[] {"RONB"}));
        assertEquals(rounds.getString(R.string.error_rounds), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortTimesAndCostlyBadAnswersWarnAndAreStored() throws Exception {
        TestHost.launch();
        PointsPlusSettingsActivity screen = Robolectric.buildActivity(PointsPlusSettingsActivity.class).setup().get();

        // Three warnings and the saved toast make the four toasts counted below.
        String[] values = {"3", "5", "4", "3", "2", "10"};
        assertEquals(String.join(" ", values), save(screen, POINTS_PLUS_FIELDS, values, POINTS_PLUS_CODES));

        assertTrue(ShadowToast.showedToast(screen.getString(R.string.warning_answer_time)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.warning_small_explosion_time)));
        assertTrue(ShadowToast.showedToast(screen.getString(R.string.warning_points_for_bad_answer)));
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals(screen.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundToggleShowsAndChangesTheSoundSetting() throws Exception {
        // Counts every media player created, so each played sound adds one.
        AtomicInteger sounds = new AtomicInteger();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.incrementAndGet());
        GameActivity game = newGame("deathmatch", "Ann", "Bob");
        GeneralSettingsActivity general = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        ToggleButton toggle = (ToggleButton) general.findViewById(R.id.tbt_sound_on_off);
        // Sound is on at the start.
        assertTrue(toggle.isChecked());

        // Turning it off stores "N" under SND, and a bad answer then creates no player.
        toggle.performClick();
        assertEquals("N", CurrentSettings.settings.get("SND"));
        answer(game, false);
        assertEquals(0, sounds.get());

        // A new settings screen shows the stored "N" as unchecked; pressing it turns sound back
        // on, and the next bad answer plays one sound.
        general = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        toggle = (ToggleButton) general.findViewById(R.id.tbt_sound_on_off);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        game = TestHost.next(game, GameActivity.class);
        answer(game, false);
        assertEquals(1, sounds.get());
    }
}
