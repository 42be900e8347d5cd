/*
 * Holds the application's current settings as a shared static name-to-value map.
 */
package com.renvirix.bombalite.DataModels;

import java.util.HashMap;

public abstract class CurrentSettings {
    //Stores current settings
    public static HashMap<String, String> settings;
}
