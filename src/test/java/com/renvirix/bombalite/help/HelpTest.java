/*
 * Checks that every help button opens its help screen, and that each screen shows the text of its
 * own string resource. One test walks the tree of help pages from the start menu; the other
 * presses the help buttons on the game mode screen and checks they start the same help pages.
 */
package com.renvirix.bombalite.help;

import static com.renvirix.bombalite.game.Play.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;
import com.renvirix.bombalite.TestHost;
import com.renvirix.bombalite.game.GameModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /**
     * Compares the text shown in the view with the string resource, so a page that loads the wrong
     * string fails.
     */
    private static void assertShows(Activity page, int textView, int text) {
        assertEquals(page.getString(text), text(page, textView));
    }

    @Test
    public void helpButtonsOpenEachPageWithItsText() throws Exception {
        StartMenuActivity menu = TestHost.launch();
        menu.findViewById(R.id.but_help).performClick();
        MainHelpActivity main = TestHost.next(menu, MainHelpActivity.class);

        main.findViewById(R.id.but_about_game).performClick();
        assertShows(TestHost.next(main, GeneralHelpActivity.class), R.id.txt_game_help_text, R.string.game_help_text);

        main.findViewById(R.id.but_about_game_modes).performClick();
        // The game mode help page is a second level, and its three buttons each open the help page
        // of one mode.
        GameModeHelpActivity modes = TestHost.next(main, GameModeHelpActivity.class);
        modes.findViewById(R.id.but_deathmatch_help).performClick();
        assertShows(TestHost.next(modes, DeathmatchHelpActivity.class), R.id.txt_game_help_text,
                R.string.deathmatch_help_text);
        modes.findViewById(R.id.but_points_plus_help).performClick();
        assertShows(TestHost.next(modes, PointsPlusHelpActivity.class), R.id.txt_points_plus_help_text,
                R.string.points_plus_help_text);
        modes.findViewById(R.id.but_rounds_help).performClick();
        assertShows(TestHost.next(modes, RoundsHelpActivity.class), R.id.txt_game_help_text, R.string.rounds_help_text);
    }

    @Test
    public void gameModeScreensHelpButtonsOpenTheSamePages() throws Exception {
        TestHost.launch();
        // Built directly instead of being reached through the menu; the start menu is launched
        // first.
        GameModeActivity gameModes = Robolectric.buildActivity(GameModeActivity.class).setup().get();
        // Buttons and pages are paired by index.
        int[] buttons = {R.id.but_deathmatch_help, R.id.but_points_plus_help, R.id.but_rounds_help};
        Class<?>[] pages = {DeathmatchHelpActivity.class, PointsPlusHelpActivity.class, RoundsHelpActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            gameModes.findViewById(buttons[i]).performClick();
            assertEquals(pages[i].getName(), TestHost.started(gameModes));
        }
    }
}
