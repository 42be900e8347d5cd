package com.renvirix.bombalite.DataModels;

/**
 * Enumerator used for GameType.
 */
public enum GameTypeEnum { 
	/**
	 * Both names fit the 10-character Games.type column.
	 */
	SAVED, CURRENT;
}
