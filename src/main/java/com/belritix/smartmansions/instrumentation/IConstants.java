package com.belritix.smartmansions.instrumentation;

/**
 * Constants shared by the screens.
 */
public interface IConstants {

    String EXTRA_ROOM_NUMBER = "extra_room_number";
    /** The audio manager's key for the substop playback that outlives the substop screen. */
    String SUBSTOP_PLAYBACK = "substop_playback";
    int REQUEST_TRANSCRIPT = 1001;
    int REQUEST_VIDEO = 100;
}
