/*
 * Reads and writes games, players, settings and language-specific questions with their answers in
 * SQLite. Each method builds its SQL text and runs it through a new DatabaseHelper, which most
 * methods close before returning. Saving a game inserts the GAMES row first, then each player and
 * setting under the new id; a failed player or setting insert removes the whole game through
 * deleteGame. New ids come from generateId, one past the highest ID in the table. The question and
 * answer tables are picked from the default locale: Polish, otherwise English.
 */
package com.renvirix.bombalite.DataModels;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteException;

import com.renvirix.bombalite.BombaApplication;
import com.renvirix.bombalite.game.DeathmatchMode;
import com.renvirix.bombalite.game.GameMode;
import com.renvirix.bombalite.game.PointsPlusMode;
import com.renvirix.bombalite.game.PointsRoundsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class DataManipulator {
	private Context context;

	@Override
	public void finalize() throws Throwable {

	}

	public void getAnswer() {

	}

	public void getAnswerList() {

	}

	/**
	 * 
	 * @param id
	 *            id of game
	 */
	public Game getGame(int id) {
		String queryGame = "SELECT id,name,type,date,gameMode FROM GAMES WHERE ID='"
				+ String.valueOf(id) + "'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		Cursor gameData = dbHelper.executeSelect(queryGame);
		// get(0) throws IndexOutOfBoundsException when no game has this id, so callers must pass
		// an existing id.
		Game game = fillGamesParamsFromCursor(gameData).get(0);
		// Players come from a second query keyed on the same game id, because the GAMES cursor
		// carries no player columns.
		game.setPlayers(getPlayersList(id));
		gameData.close();
		dbHelper.close();
		return game;
	}

	public ArrayList<Game> getSavedGamesList() {
		// Only rows whose TYPE is SAVED are listed; an empty table gives an empty list.
		String queryGame = "SELECT id,name,type,date,gameMode FROM GAMES WHERE TYPE='SAVED'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		Cursor gameData = dbHelper.executeSelect(queryGame);
		ArrayList<Game> gamesList = fillGamesParamsFromCursor(gameData);
		dbHelper.close();
		gameData.close();
		return gamesList;
	}
	
	public Cursor getSavedGamesListCursor() {
		// The rowid is aliased as _id because Android's CursorAdapter needs a column with that
		// name; this cursor and its helper are left open, so the caller must close the cursor.
		String queryGame = "SELECT  rowid _id, id,name,type,date,gameMode FROM GAMES WHERE TYPE='SAVED'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		Cursor gameData = dbHelper.executeSelect(queryGame);
		return gameData;
	}

	/**
	 * Turns each GAMES row into a Game, converting the gameMode text into a mode object, and
	 * closes the cursor; players are not filled in here.
	 */
	private ArrayList<Game> fillGamesParamsFromCursor(Cursor gameData) {
		Game game;
		ArrayList<Game> gameList = new ArrayList<Game>();
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		// moveToFirst returns false on an empty cursor, so the loop is skipped and an empty list
		// is returned.
		if (gameData.moveToFirst()) {
			do {
				game = new Game();
				game.setName(gameData.getString(gameData.getColumnIndex("name")));
				game.setType(gameData.getString(gameData.getColumnIndex("type")));
				game.setId(gameData.getInt(gameData.getColumnIndex("id")));
				game.setDate(gameData.getString(gameData.getColumnIndex("date")));
				game.setGameMode(createGameMode(gameData.getString(gameData
						.getColumnIndex("gameMode"))));
				gameList.add(game);
			} while (gameData.moveToNext());
		}
		dbHelper.close();
		gameData.close();
		return gameList;
	}

	/**
	 * Matching ignores case, so "DeathMatch" and "deathmatch" both give DeathmatchMode, while any
	 * other text, such as "classic", falls back to a plain GameMode; a null type throws at
	 * equalsIgnoreCase.
	 */
	private GameMode createGameMode(String gameModeType) {
		GameMode gameMode;
		if (gameModeType.equalsIgnoreCase("deathmatch")) {
			gameMode = new DeathmatchMode();
		} else if (gameModeType.equalsIgnoreCase("pointsPlus")) {
			gameMode = new PointsPlusMode();
		} else if (gameModeType.equalsIgnoreCase("rounds")) {
			gameMode = new PointsRoundsMode();
		} else {
			gameMode = new GameMode();
		}
		return gameMode;
	}

	public Player getPlayer(int id) {
		String queryPlayer = "Select id, name, points, gameID from players where id='"
				+ String.valueOf(id) + "'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		Cursor playerData = dbHelper.executeSelect(queryPlayer);
		// Like getGame, an unknown player id makes get(0) throw.
		Player player = fillPlayerParamsFromCursor(playerData).get(0);
		playerData.close();
		dbHelper.close();
		return player;
	}

	public ArrayList<Player> getPlayersList(int gameId) {
		String query = "Select id, name, points, gameID from players where gameId='"
				+ String.valueOf(gameId) + "'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		Cursor playersListData = dbHelper.executeSelect(query);
		// A game with no players yields an empty list, not null.
		ArrayList<Player> playersList = fillPlayerParamsFromCursor(playersListData);
		playersListData.close();
		dbHelper.close();
		return playersList;
	}

	/**
	 * Copies each row's name, points and id into a new Player and closes the cursor before
	 * returning.
	 */
	private ArrayList<Player> fillPlayerParamsFromCursor(Cursor playerData) {
		Player player;
		ArrayList<Player> playerList = new ArrayList<Player>();
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		if (playerData.moveToFirst()) {
			do {
				player = new Player();
				player.setName(playerData.getString(playerData
						.getColumnIndex("name")));
				player.setPoints(playerData.getInt(playerData
						.getColumnIndex("points")));
				player.setId(playerData.getInt(playerData.getColumnIndex("id")));
				playerList.add(player);
			} while (playerData.moveToNext());
		}
		dbHelper.close();
		playerData.close();
		return playerList;
	}

	/**
	 * This reader builds its helper from the context it is given; questions come in ID order, and
	 * each one costs one extra query for its answers.
	 */
	public ArrayList<Question> getQuestionList(Context context) {
		String queryQuestion = "SELECT " + Question.getColumnsList()
				+ " FROM " + determineQuestionsTable() + " ORDER BY ID";
		DatabaseHelper dbHelper = new DatabaseHelper(context);
		Cursor questionListData = dbHelper.executeSelect(queryQuestion);
		ArrayList<Question> questionList = fillQuestionParamsFromCursors(questionListData);
		questionListData.close();
		dbHelper.close();
		return questionList;
	}

	public Question getQuestion(int p_id) {
		String queryQuestion = "SELECT " + Question.getColumnsList()
				+ " FROM " + determineQuestionsTable() + " WHERE ID='"
				+ String.valueOf(p_id) + "'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		Cursor questionData = dbHelper.executeSelect(queryQuestion);
		// An id with no matching question makes get(0) throw.
		Question question = fillQuestionParamsFromCursors(questionData).get(0);
		questionData.close();
		dbHelper.close();
		return question;
	}

	/**
	 * Any language other than Polish falls back to English: with default language "pl" the table
	 * is QUESTIONS_pl, and with "de" it is QUESTIONS_en.
	 */
	private String determineQuestionsTable() {
		String tablePrefix = "QUESTIONS_";
		String langCode = Locale.getDefault().getLanguage();
		if ("pl".equals(langCode)) {
			langCode = tablePrefix + langCode;
		} else {
			langCode = tablePrefix + "en";
		}
		return langCode;
	}

	/**
	 * For each question row, runs a separate query on the answers table of the same language,
	 * filtered by that question's id, and attaches the result before moving on.
	 */
	private ArrayList<Question> fillQuestionParamsFromCursors(
			Cursor questionData) {
		Question question;
		Cursor answersListData;
		ArrayList<Answer> answersList;
		ArrayList<Question> questionList = new ArrayList<Question>();
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		if (questionData.moveToFirst()) {
			do {
				question = new Question();
				question.setCategory(questionData.getString(questionData
						.getColumnIndex("category")));
				question.setQuestion(questionData.getString(questionData
						.getColumnIndex("question")));
				question.setId(questionData.getInt(questionData
						.getColumnIndex("id")));
				String queryAnswers = "SELECT " + Answer.getColumnsList()
						+ " FROM " + determineAnswersTable()
						+ " WHERE questionID ='"
						+ String.valueOf(question.getId()) + "'";
				// The nested query reuses the one helper opened above, while the outer cursor is
				// still being read.
				answersListData = dbHelper.executeSelect(queryAnswers);
				answersList = fillAnswersParamsFromCursor(answersListData);
				question.setAnswers(answersList);
				questionList.add(question);
				answersListData.close();
			} while (questionData.moveToNext());
		}
		questionData.close();
		dbHelper.close();
		return questionList;
	}

	/**
	 * Returns null rather than an empty list when a question has no answers, so code reading
	 * getAnswers must allow for null; the cursor is closed on both branches.
	 */
	private ArrayList<Answer> fillAnswersParamsFromCursor(Cursor answersListData) {
		Answer answer;
		ArrayList<Answer> answersList = null;
		if (answersListData.moveToFirst()) {
			answersList = new ArrayList<Answer>();
			do {
				answer = new Answer();
				answer.setAnswer(answersListData.getString(answersListData
						.getColumnIndex("answer")));
				answer.setCorrect(answersListData.getString(answersListData
						.getColumnIndex("correct")));
				answer.setId(answersListData.getInt(answersListData
						.getColumnIndex("id")));
				answersList.add(answer);
			} while (answersListData.moveToNext());
			answersListData.close();
		} else {
			answersListData.close();
		}

		return answersList;
	}

	/**
	 * Uses the same language rule as the questions table, giving ANSWERS_pl or ANSWERS_en, so
	 * questions and answers always come from matching tables.
	 */
	private String determineAnswersTable() {
		String tablePrefix = "ANSWERS_";
		String langCode = Locale.getDefault().getLanguage();
		if ("pl".equals(langCode)) {
			langCode = tablePrefix + langCode;
		} else {
			langCode = tablePrefix + "en";
		}
		return langCode;
	}

	public Setting getDefaultSetting(String paramCode) {
		// Default rows are marked with p_default set to Y, and these are the rows
		// updateDefaultSetting changes.
		String query = "SELECT id,paramCode,value,gameId from SETTINGSVALUES WHERE p_default='Y' and paramCode='"
				+ paramCode + "'";
		return getSetting(query);
	}

	public Setting getGameSetting(String paramCode, int gameId) {
		// Reads the per-game copy that saveGame writes through saveSetting, keyed on both game id
		// and parameter code.
		String query = "SELECT id,paramCode,value,gameId from SETTINGSVALUES WHERE gameId='"
				+ gameId + "' and paramCode='" + paramCode + "'";
		return getSetting(query);
	}

	/**
	 * Reads only the first row. An empty result throws at the id read, because the gameId catch
	 * below only covers that one column; the cursor and the database are closed either way.
	 */
	private Setting getSetting(String query){
		Setting setting = new Setting();
		DatabaseHelper dbHelper = new DatabaseHelper(
		BombaApplication.getAppContext());
		Cursor settingData = dbHelper.executeSelect(query);
		try {
		settingData.moveToFirst();
		setting.setId(settingData.getInt(settingData.getColumnIndex("id")));
		setting.setParamCode(settingData.getString(settingData
				.getColumnIndex("paramCode")));
		setting.setValue(settingData.getString(settingData
				.getColumnIndex("value")));
		try {
			setting.setGameId(settingData.getInt(settingData
					.getColumnIndex("gameId")));
		} catch (CursorIndexOutOfBoundsException | IllegalStateException e) {
			setting.setGameId(-1);
		}

		} finally {
		settingData.close();
		dbHelper.close();}
		return setting;
	}
	
	public void saveGame(Game game) {
		// The id is fixed before the insert so that every player and setting below can be stamped
		// with the same value.
		String id = String.valueOf(generateId("GAMES"));
		String name = escapeSql(game.getName());
		String date = game.getDate();
		String type = game.getType().toString();
		// The mode is stored as its toString text, which createGameMode later maps back to a mode
		// class when the game is loaded.
		String gameMode = game.getGameMode().toString();
		String query = "INSERT INTO GAMES (id,name,date,type,gameMode) VALUES ('"
				+ id
				+ "','"
				+ name
				+ "','"
				+ date
				+ "','"
				+ type
				+ "','"
				+ gameMode + "');";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		// The game row is written and its helper closed before any player or setting is saved.
		dbHelper.executeQuery(query);
		dbHelper.close();
		// On an SQLite failure savePlayer deletes the whole game and returns normally, so this
		// loop still moves on to the next player.
		for (Player player : game.getPlayers()) {
			player.setGameID(Integer.parseInt(id));
			savePlayer(player);
		}

		// Each map entry becomes one settings row, with the key as paramCode, tied to the new game
		// id.
		for (Map.Entry<String, String> settingEntry : game.getSettings()
				.entrySet()) {
			Setting setting = new Setting();
			setting.setParamCode(settingEntry.getKey());
			setting.setValue(settingEntry.setValue(settingEntry.getValue()));
			setting.setGameId(Integer.parseInt(id));
			saveSetting(setting);
		}
	}

	/**
	 * Catches only SQLiteException from id generation or the insert and then deletes the player's
	 * whole game, including players and settings already saved; the helper is closed in either
	 * case.
	 */
	public void savePlayer(Player player) {
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		try {
			String id = String.valueOf(generateId("PLAYERS"));
			String name = escapeSql(player.getName());
			String points = String.valueOf(player.getPoints());
			String gameId = String.valueOf(player.getGameID());
			String query = "INSERT INTO PLAYERS (id,name,points,gameid) VALUES ('"
					+ id
					+ "','"
					+ name
					+ "','"
					+ points
					+ "','"
					+ gameId
					+ "')";
			dbHelper.executeQuery(query);		
		} catch (SQLiteException e){
			deleteGame(player.getGameID());
		}finally {
		dbHelper.close();}
	}

	public void saveSetting(Setting setting) {
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		try {
			// The id comes from the highest existing row across all games, not only this one.
			String id = String.valueOf(generateId("SETTINGSVALUES"));
			String value = escapeSql(setting.getValue());
			String paramCode = setting.getParamCode();
			String gameId = String.valueOf(setting.getGameId());
			String query = "INSERT INTO SETTINGSVALUES (id,value,paramCode,gameId) VALUES ('"
					+ id
					+ "','"
					+ value
					+ "','"
					+ paramCode
					+ "','"
					+ gameId
					+ "')";
			dbHelper.executeQuery(query);			
		} catch (SQLiteException e){
			deleteGame(setting.getGameId());
		} finally {
		dbHelper.close();}
	}

	/**
	 * Returns false after printing any exception; an answer that fails after the question insert
	 * leaves the question row in place.
	 */
	public boolean saveQuestion(Question question) {
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		try {
		String id = String.valueOf(generateId(determineQuestionsTable()));
		String questionText = escapeSql(question.getQuestion());
		String category = escapeSql(question.getCategory());
		String query = "INSERT INTO " + determineQuestionsTable()
				+ " (id,question,category) VALUES ('" + id + "','"
				+ questionText + "','" + category + "')";
		dbHelper.executeQuery(query);			
		// A null answer list makes the loop throw a NullPointerException, which the catch below
		// turns into false.
		ArrayList<Answer> answers = question.getAnswers();
		for (Answer answer : answers) {
			// Each answer is tied to the question by the id just generated, so the question must
			// be inserted first.
			answer.setQuestionId(Integer.parseInt(id));
			saveAnswer(answer);
		}
		return true;
		} catch (Exception error) {
			error.printStackTrace();
			return false;
		} finally {
		dbHelper.close();}
	}

	/**
	 * Has no catch of its own, so a failure propagates to the caller; when called from
	 * saveQuestion, that method's catch turns it into false.
	 */
	public void saveAnswer(Answer answer) {
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());

		String id = String.valueOf(generateId(determineAnswersTable()));
		String answerText = escapeSql(answer.getAnswer());
		String correct = answer.getCorrect();
		String questionId = String.valueOf(answer.getQuestionId());
		String query = "INSERT INTO " + determineAnswersTable()
				+ " (id,answer,correct,questionId) VALUES ('" + id + "','"
				+ answerText + "','" + correct + "','" + questionId + "')";
		dbHelper.executeQuery(query);
		dbHelper.close();
	}

	/**
	 * Updates every default row with this paramCode; the result is true even when no row matched,
	 * since only an exception returns false.
	 */
	public boolean updateDefaultSetting(Setting setting) {
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		try{
			String value = escapeSql(setting.getValue());
			String paramCode = setting.getParamCode();
			String query = "UPDATE SETTINGSVALUES SET value='" + value
					+ "' WHERE paramCode='" + paramCode + "' AND p_default='Y'";
			dbHelper.executeQuery(query);			
		} catch (Exception error){
			error.printStackTrace();
			return false;
		} finally {
			dbHelper.close();
		}		
		return true;
		
	}

	/**
	 * Players and settings are removed before the game row, each through its own helper.
	 */
	public void deleteGame(int id) {
		String gameId = String.valueOf(id);
		deletePlayers(id);
		deleteSettings(id);
		String query = "DELETE FROM GAMES WHERE ID='" + gameId + "'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		dbHelper.executeQuery(query);
		dbHelper.close();
	}

	public void deletePlayers(int gameId) {
		String gameIdStr = String.valueOf(gameId);
		String query = "DELETE FROM PLAYERS WHERE GAMEID='" + gameIdStr + "'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		dbHelper.executeQuery(query);
		dbHelper.close();
	}

	public void deleteSettings(int gameId) {
		String gameIdStr = String.valueOf(gameId);
		String query = "DELETE FROM SETTINGSVALUES WHERE GAMEID='" + gameIdStr
				+ "'";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		dbHelper.executeQuery(query);
		dbHelper.close();
	}

	/**
	 * Takes the highest ID and adds one: with IDs 3, 7 and 5 the first row read is 7, so the
	 * result is 8, and an empty table gives 1. After the top row is deleted its id can be handed
	 * out again.
	 */
	public static int generateId(String tableName) {
		int id;
		String query = "SELECT ID FROM " + tableName + " order by ID DESC";
		DatabaseHelper dbHelper = new DatabaseHelper(
				BombaApplication.getAppContext());
		Cursor countId = dbHelper.executeSelect(query);
		if (countId.moveToFirst()) {
			id = countId.getInt(countId.getColumnIndex("id")) + 1;
		} else {
			id = 1;
		}
		countId.close();
		dbHelper.close();
		return id;
	}

	/**
	 * Formats the current time in the default time zone with the given SimpleDateFormat pattern
	 * and the default locale; an invalid pattern throws IllegalArgumentException.
	 */
	public static String now(String dateFormat) {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(cal.getTime());
	}

	// Doubles single quotes so text can be placed inside an SQL string literal
	private static String escapeSql(String value) {
		// A null value passes through unchanged; for example, the text it's becomes it''s.
		return value == null ? null : value.replace("'", "''");
	}

}
