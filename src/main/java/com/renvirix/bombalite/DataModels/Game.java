package com.renvirix.bombalite.DataModels;

import com.renvirix.bombalite.game.GameMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class Game represents a row of the GAMES table together with its players and settings.
 */
public class Game extends DbItem {

	private int id;
	private String name;
	private String date;
	private GameTypeEnum type;
	private GameMode gameMode;
	/**
	 * Null until setPlayers is called, because no list is created here.
	 */
	private ArrayList<Player> players;
	// A game read from the database gets its settings from its game mode, so the map starts empty.
	private HashMap<String, String> settings = new HashMap<String, String>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public GameTypeEnum getType() {
		return type;
	}

	/**
	 * Sets game type.
	 * 
	 * @param type "CURRENT" or "SAVED", as stored in the type column.
	 */
	public void setType(String type) {
		// valueOf throws IllegalArgumentException for any other string, including another letter
		// case, and NullPointerException for null.
		this.type = GameTypeEnum.valueOf(type);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	public void setPlayers(ArrayList<Player> players) {
		this.players = players;
	}

	public HashMap<String, String> getSettings() {
		return settings;
	}

	public void setSettings(HashMap<String, String> settings) {
		// This replaces the map itself, so a map taken earlier from getSettings no longer sees
		// later changes.
		this.settings = settings;
	}
}
