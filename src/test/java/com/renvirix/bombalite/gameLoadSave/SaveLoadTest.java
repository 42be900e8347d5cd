/*
 * Robolectric tests of saving, listing, loading and deleting games, both through the save and load
 * screens and directly through DataManipulator. A game comes either from play through the Play
 * helpers or is written straight to the database by storeRoundsGame. Results are read back through
 * DataManipulator, through ListView rows and through raw SQL counts. tearDown clears the current
 * game after each test.
 */
package com.renvirix.bombalite.gameLoadSave;

import static com.renvirix.bombalite.game.Play.answer;
import static com.renvirix.bombalite.game.Play.explode;
import static com.renvirix.bombalite.game.Play.newGame;
import static com.renvirix.bombalite.game.Play.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvirix.bombalite.BombaApplication;
import com.renvirix.bombalite.DataModels.CurrentGame;
import com.renvirix.bombalite.DataModels.DataManipulator;
import com.renvirix.bombalite.DataModels.DatabaseHelper;
import com.renvirix.bombalite.DataModels.Game;
import com.renvirix.bombalite.DataModels.GameTypeEnum;
import com.renvirix.bombalite.DataModels.Player;
import com.renvirix.bombalite.DataModels.Question;
import com.renvirix.bombalite.GeneralTools;
import com.renvirix.bombalite.R;
import com.renvirix.bombalite.StartMenuActivity;
import com.renvirix.bombalite.TestHost;
import com.renvirix.bombalite.game.EndGameActivity;
import com.renvirix.bombalite.game.GameActivity;
import com.renvirix.bombalite.game.NextPlayerActivity;
import com.renvirix.bombalite.game.PointsRoundsMode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {

    @After
    public void tearDown() {
        GeneralTools.deleteOldGame();
    }

    private static Player player(String name, int points) {
        Player player = new Player();
        player.setName(name);
        player.setPoints(points);
        return player;
    }

    /** Stores a rounds game of Ann (4 points) and Bob (0) that lasts two rounds. */
    private static int storeRoundsGame(String name) {
        Game game = new Game();
        game.setName(name);
        game.setDate("2026-12-12 10:00:00");
        game.setType("SAVED");
        game.setGameMode(new PointsRoundsMode());
        ArrayList<Player> players = new ArrayList<>();
        players.add(player("Ann", 4));
        players.add(player("Bob", 0));
        game.setPlayers(players);
        // Key and value pairs copied into the game's settings map as strings, in the same form the
        // game reads them.
        String[][] settings = {{"RONB", "2"}, {"EXPTM", "60"}, {"ANSWTM", "15"},
                {"PFBAD_R", "1"}, {"PFGA_R", "2"}, {"PFED_R", "5"}};
        for (String[] setting : settings) {
            game.getSettings().put(setting[0], setting[1]);
        }
        new DataManipulator().saveGame(game);
        // Takes the first listed saved game, which is the one just stored when it is the only
        // saved game.
        return new DataManipulator().getSavedGamesList().get(0).getId();
    }

    private static View row(ListView list, int position) {
        // Robolectric does no layout pass, so the rows have to be created from the adapter here;
        // without this getChildAt would find no child.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    /**
     * Runs a query that yields one number and returns column 0 of its first row; it is also used
     * for min(id). It opens and closes its own helper.
     */
    private static int count(String query) {
        DatabaseHelper dbHelper = new DatabaseHelper(BombaApplication.getAppContext());
        Cursor cursor = dbHelper.executeSelect(query);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        dbHelper.close();
        return count;
    }

    @Test
    public void savedGameIsListedAndTheGameGoesOn() throws Exception {
        GameActivity game = newGame("pointsPlus", "Ann", "Bob");
        answer(game, true);
        NextPlayerActivity next = TestHost.next(game, NextPlayerActivity.class);
        next.findViewById(R.id.but_ok).performClick();
        game = TestHost.next(next, GameActivity.class);

        // Saved on the second player's turn, after the first player's good answer.
        game.findViewById(R.id.but_save_game).performClick();
        SaveGameActivity save = TestHost.next(game, SaveGameActivity.class);
        ((EditText) save.findViewById(R.id.inp_game_name)).setText("Friday's game");
        save.findViewById(R.id.but_save).performClick();

        ListView list = (ListView) save.findViewById(R.id.lst_saved_games);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Friday's game", ((TextView) row(list, 0).findViewById(R.id.txt_game_name)).getText().toString());
        Game saved = new DataManipulator().getSavedGamesList().get(0);
        // The first player's points, as stored, include the good answer.
        assertEquals(2, new DataManipulator().getPlayersList(saved.getId()).get(0).getPoints());
        // Settings are stored with the game, so the MAXP of the running game is read back
        // unchanged.
        assertEquals(CurrentGame.currentGame.getSettings().get("MAXP"),
                new DataManipulator().getGameSetting("MAXP", saved.getId()).getValue());

        // Back returns to the running game, still on the second player's turn.
        save.findViewById(R.id.but_back).performClick();
        game = TestHost.next(save, GameActivity.class);
        assertEquals("Bob", text(game, R.id.txt_playerName));
    }

    @Test
    public void tappingASavedGameContinuesItWithItsPlayersPointsAndSettings() throws Exception {
        StartMenuActivity menu = TestHost.launch();
        int savedId = storeRoundsGame("two rounds");
        menu.findViewById(R.id.but_load_game).performClick();
        LoadGameActivity load = TestHost.next(menu, LoadGameActivity.class);

        ListView list = (ListView) load.findViewById(R.id.lst_saved_games);
        View row = row(list, 0);
        // Each row carries the stored game's id, read back here as text.
        assertEquals(String.valueOf(savedId), ((TextView) row.findViewById(R.id.txt_game_id)).getText().toString());
        shadowOf(list).performItemClick(0);
        GameActivity game = TestHost.next(load, GameActivity.class);

        Game loaded = CurrentGame.currentGame;
        assertTrue(loaded.getGameMode() instanceof PointsRoundsMode);
        // Loading makes a CURRENT game with a new id, so the saved row stays separate from the
        // game being played.
        assertEquals(GameTypeEnum.CURRENT, loaded.getType());
        assertNotEquals(savedId, loaded.getId());
        assertEquals("Ann", text(game, R.id.txt_playerName));
        assertEquals("4", text(game, R.id.txt_points));
        // Settings come from the saved game, not from the defaults.
        assertEquals("5", loaded.getSettings().get("PFED_R"));

        // The explosion applies the saved PFED_R of 5 to 4 points, giving -1, so points may go
        // below zero.
        explode(game);
        assertEquals(-1, loaded.getPlayers().get(0).getPoints());
        NextPlayerActivity next = TestHost.next(game, NextPlayerActivity.class);
        next.findViewById(R.id.but_ok).performClick();
        game = TestHost.next(next, GameActivity.class);
        // With RONB "2", the game ends with this second explosion.
        explode(game);
        TestHost.next(game, EndGameActivity.class);

        load.onBackPressed();
        assertEquals(StartMenuActivity.class.getName(), TestHost.started(load));
    }

    @Test
    public void deleteAsksAndYesRemovesTheGameWithItsPlayersAndSettings() throws Exception {
        TestHost.launch();
        int savedId = storeRoundsGame("to delete");
        LoadGameActivity load = Robolectric.buildActivity(LoadGameActivity.class).setup().get();
        ListView list = (ListView) load.findViewById(R.id.lst_saved_games);

        row(list, 0).findViewById(R.id.imv_del_game).performClick();
        // No keeps the saved game.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, new DataManipulator().getSavedGamesList().size());

        row(list, 0).findViewById(R.id.imv_del_game).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The view is looked up again after the deletion.
        list = (ListView) load.findViewById(R.id.lst_saved_games);
        assertEquals(0, list.getAdapter().getCount());
        // Yes removes the game row together with its players and settings rows.
        assertEquals(0, count("SELECT count(*) FROM GAMES WHERE id=" + savedId));
        assertEquals(0, count("SELECT count(*) FROM PLAYERS WHERE gameID=" + savedId));
        assertEquals(0, count("SELECT count(*) FROM SETTINGSVALUES WHERE gameId=" + savedId));
    }

    @Test
    public void readsReturnWhatIsStored() throws Exception {
        TestHost.launch();
        int savedId = storeRoundsGame("Ann's rounds");
        DataManipulator manipulator = new DataManipulator();

        Game listed = manipulator.getSavedGamesList().get(0);
        assertEquals("Ann's rounds", listed.getName());
        assertEquals("2026-12-12 10:00:00", listed.getDate());
        // The stored mode reads back as "rounds", the same string newGame takes as the mode tag.
        assertEquals("rounds", listed.getGameMode().toString());
        // Takes the lowest player id of the game, which is the first player stored as long as ids
        // grow with inserts.
        int firstPlayerId = count("SELECT min(id) FROM PLAYERS WHERE gameID=" + savedId);
        Player ann = manipulator.getPlayer(firstPlayerId);
        assertEquals("Ann", ann.getName());
        assertEquals(4, ann.getPoints());

        // Question id 1 comes from the data the app ships with; its first answer is marked correct
        // with "Y".
        Question question = manipulator.getQuestion(1);
        assertEquals("What is the capital of France?", question.getQuestion());
        assertEquals("Paris", question.getAnswers().get(0).getAnswer());
        assertEquals("Y", question.getAnswers().get(0).getCorrect());
    }
}
