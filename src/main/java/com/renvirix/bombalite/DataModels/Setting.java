/*
 * Holds one stored setting: a parameter code, its value as text and the id of the game it belongs
 * to, with plain getters and setters.
 */
package com.renvirix.bombalite.DataModels;

/**
 * Class Setting represents a row of the SETTINGSVALUES table.
 */
public class Setting extends DbItem {

	/**
	 * Row key; it can be set but has no getter.
	 */
	private int id;
	private String paramCode;
	private String value;
	private int gameId;

	public void setId(int id) {
		this.id = id;
	}

	public String getParamCode() {
		return paramCode;
	}

	public void setParamCode(String paramCode) {
		this.paramCode = paramCode;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
}
