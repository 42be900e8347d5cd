package com.renvirix.bombalite;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context, so classes without an activity (DataManipulator) can open the
 * database.
 */
public class BombaApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set once in onCreate, so getAppContext returns null if it is called before the
        // application is created.
        context = getApplicationContext();
    }

    public static Context getAppContext() {
        return context;
    }
}
