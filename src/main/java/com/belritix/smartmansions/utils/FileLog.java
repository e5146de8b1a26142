/*
 * Forwards tagged debug and error messages to the platform log; the private constructor stops
 * instantiation.
 */
package com.belritix.smartmansions.utils;

import android.util.Log;

/**
 * The app's log, written through android.util.Log.
 */
public final class FileLog {

    private FileLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
