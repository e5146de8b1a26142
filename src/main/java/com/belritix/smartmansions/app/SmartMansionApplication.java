/*
 * The process-wide application object: activities cast getApplication to it to share one
 * Instrumentation and one AudioManager, which live as long as the process.
 */
package com.belritix.smartmansions.app;

import android.app.Application;

import com.belritix.smartmansions.instrumentation.Instrumentation;
import com.belritix.smartmansions.musicplayer.AudioManager;

public class SmartMansionApplication extends Application {

    private final Instrumentation mInstrumentation = new Instrumentation();
    /** Holds the playback that outlives the substop screen. */
    private final AudioManager mAudioManager = new AudioManager();

    public Instrumentation getInstrumentation() {
        return mInstrumentation;
    }

    public AudioManager getAudioManager() {
        return mAudioManager;
    }
}
