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
	private ArrayList<Setting> settingsList;

	/**
	 * Returns settings list.
	 * 
	 * @return Settings list.
	 */
	public ArrayList<Setting> getSettingsList() {
		// Returns the stored list itself, not a copy, and null until one is set.
		return settingsList;
	}

	/**
	 * Sets setting list.
	 * 
	 * @param settingsList Settings list.
	 */
	public void setSettingsList(ArrayList<Setting> settingsList) {
		// Keeps the given reference, so later changes to that list show up here.
		this.settingsList = settingsList;
	}
	
	
}
