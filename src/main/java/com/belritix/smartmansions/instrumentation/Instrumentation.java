package com.belritix.smartmansions.instrumentation;

import com.belritix.smartmansions.utils.FileLog;

/**
 * Tracks the user's taps; they go to the app's log.
 */
public class Instrumentation {

    public static final String TAG = "Instrumentation";

    public void buttonClick(String key, String value) {
        FileLog.d(TAG, key + ": " + value);
    }
}
