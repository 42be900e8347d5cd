package com.renvirix.bombalite.DataModels;

import java.util.ArrayList;

/**
 * Class Settings used to remember last used parametars for game.
 * Can be saved into database as last of next used.
 */
public class Settings {
	
	/**
	 * List of all settings.
	 */
	private ArrayList<Setting> setingsList;

	/**
	 * Returns settings list.
	 * 
	 * @return Settings list.
	 */
	public ArrayList<Setting> getSetingsList() {
		return setingsList;
	}

	/**
	 * Sets setting list.
	 * 
	 * @param setingsList Settings list.
	 */
	public void setSetingsList(ArrayList<Setting> setingsList) {
		this.setingsList = setingsList;
	}
	
	
}
