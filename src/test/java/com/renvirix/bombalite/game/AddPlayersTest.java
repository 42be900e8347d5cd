/*
 * Robolectric tests of the add players screen: the error when fewer than two names are given,
 * renumbering of forms after a delete, a screen emptied of forms across pause and resume, typed
 * names kept through a rotation, and back and up navigation to the mode screen. Each test reaches
 * the screen through Play.addPlayers from a fresh launch.
 */
package com.renvirix.bombalite.game;

import static com.renvirix.bombalite.game.Play.nameField;
import static com.renvirix.bombalite.game.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.TextView;

import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPlayersTest {

    @After
    public void tearDown() {
        GeneralTools.deleteOldGame();
    }

    @Test
    public void fewerThanTwoNamesShowsAnErrorAndStartsNothing() throws Exception {
        AddPlayersActivity addPlayers = Play.addPlayers("deathmatch");
        // Only one of the two starting forms gets a name.
        nameField(addPlayers, 1).setText("Ann");

        addPlayers.findViewById(R.id.but_start_game).performClick();

        assertEquals(addPlayers.getString(R.string.wrong_nbr_of_players), ShadowToast.getTextOfLatestToast());
        // Null means no intent was sent, so no game screen was opened.
        assertNull(shadowOf(addPlayers).getNextStartedActivity());
    }

    @Test
    public void deletingAFormRenumbersTheLaterForms() throws Exception {
        AddPlayersActivity addPlayers = Play.addPlayers("pointsPlus");
        // The screen starts with two forms; this click adds a third, whose field is found by tag
        // 3.
        addPlayers.findViewById(R.id.lbl_add_player).performClick();
        nameField(addPlayers, 3).setText("Cid");

        View form2 = (View) nameField(addPlayers, 2).getParent();
        // Deletes form 2 through its own delete button, as that button's click handler would.
        addPlayers.deletePlayerForm(form2.findViewById(R.id.imb_del_player));

        View form = (View) nameField(addPlayers, 2).getParent();
        // Cid's form now carries tag 2 and the label "2: ", and no form has tag 3, so the delete
        // retagged and relabelled the later form.
        assertEquals("Cid", nameField(addPlayers, 2).getText().toString());
        assertEquals("2: ", ((TextView) form.findViewById(R.id.txt_player_number)).getText().toString());
        assertNull(nameField(addPlayers, 3));
    }

    @Test
    public void deletingEveryFormThenLeavingAndReturningKeepsTheScreen() throws Exception {
        // Reuses the intent the mode screen sent, so a second screen for the same mode is built
        // under a controller the test can pause and resume.
        Intent intent = Play.addPlayers("deathmatch").getIntent();
        ActivityController<AddPlayersActivity> controller = Robolectric.buildActivity(AddPlayersActivity.class, intent).setup();
        // Deletes from the last form down, so each number looked up still exists when its turn
        // comes.
        for (int number = 2; number >= 1; number--) {
            View form = (View) nameField(controller.get(), number).getParent();
            controller.get().deletePlayerForm(form.findViewById(R.id.imb_del_player));
        }

        // Pausing and resuming with no forms must not fail, and adding a form afterwards must
        // start numbering again at 1.
        controller.pause().resume();

        controller.get().findViewById(R.id.lbl_add_player).performClick();
        assertEquals("1: ", text(controller.get(), R.id.txt_player_number));
    }

    @Test
    public void typedNamesSurviveARotation() throws Exception {
        Intent intent = Play.addPlayers("rounds").getIntent();
        ActivityController<AddPlayersActivity> controller = Robolectric.buildActivity(AddPlayersActivity.class, intent).setup();
        nameField(controller.get(), 1).setText("Ann");
        nameField(controller.get(), 2).setText("Bob");

        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange may recreate the activity, so controller.get() can return a new
        // instance whose forms must still hold the typed names.
        controller.configurationChange(landscape);

        assertEquals("Ann", nameField(controller.get(), 1).getText().toString());
        assertEquals("Bob", nameField(controller.get(), 2).getText().toString());
        // txt_player_number is looked up from the root, so this reads the first form's label,
        // which must still be "1: ".
        assertEquals("1: ", text(controller.get(), R.id.txt_player_number));
    }

    @Test
    public void backAndUpLeadToTheGameModeScreen() throws Exception {
        AddPlayersActivity addPlayers = Play.addPlayers("deathmatch");

        // Up navigation goes to the parent activity declared for the screen, as NavUtils reads it.
        assertEquals(GameModeActivity.class.getName(),
                NavUtils.getParentActivityIntent(addPlayers).getComponent().getClassName());
        // Back starts the mode screen with a new intent rather than only closing this one.
        addPlayers.onBackPressed();
        assertEquals(GameModeActivity.class.getName(), TestHost.started(addPlayers));
    }
}
