package com.renvirix.bombalite.DataModels;

import java.util.HashMap;

/**
 * Class DbItem.
 * Represents a "abstract" database table. It should be extended for each table in our database and implement the method
 * in order to return the SQL string of parameter => value for each table .
 */
public abstract class DbItem {
	
	/**
	 * Method is used to return the parameters and values of an item.
	 * 
	 * @return A map of all items' parameters to their values (empty by default).
	 */
	public HashMap<String, String> paramAndValuesTable() { 
		
		// create default new paramatros and tables
		HashMap<String, String> v_paramsValues = new HashMap<String, String>();
		
		// Subclasses override this to map column names to values. This default returns a new,
		// empty map on each call.
		return v_paramsValues;
		
	}
}
