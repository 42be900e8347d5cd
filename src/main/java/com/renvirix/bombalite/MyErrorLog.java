package com.renvirix.bombalite;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes errors to a log file in the app's files folder.
 */
public class MyErrorLog<T> {

    private static final String LOG_FILE_NAME = "error.log";

    private Context context;

    public MyErrorLog(Context context) {
        this.context = context;
    }

    /**
     * Appends one line: the time, where the error happened, what was being done and the error.
     */
    public void addToLogFile(Exception exception, String where, String what) {
        // The exception's toString gives only its class and message, so no stack trace is written.
        String line = GeneralTools.nowInMillis() + " " + where + " (" + what + "): " + exception + "\n";
        // MODE_APPEND keeps the earlier lines, and try-with-resources closes the file even if
        // write fails.
        try (FileOutputStream logFile = context.openFileOutput(LOG_FILE_NAME, Context.MODE_APPEND)) {
            logFile.write(line.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
