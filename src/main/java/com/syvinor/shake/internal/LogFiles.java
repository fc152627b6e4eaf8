/*
 * Resolves logs/logs.txt inside the app's private files directory, creating the logs folder on
 * every lookup.
 */
package com.syvinor.shake.internal;

import android.content.Context;

import java.io.File;

public class LogFiles {

    public static File getLogFile(Context context) {
        return new File(getLogDirectory(context), "logs.txt");
    }

    public static File getLogDirectory(Context context) {
        File output = new File(context.getFilesDir(), "logs");
        // The mkdir result is ignored; it is false when the folder already exists.
        output.mkdir();
        return output;
    }

}
