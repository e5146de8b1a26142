/*
 * Static helpers that insert tour rows through the application's content resolver into the
 * provider's room and substop URIs, so tests read data the same way the app does. Booleans are
 * stored as 1 or 0, and substops are tied to a room by the room number string.
 */
package com.belritix.smartmansions;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionRoomData;
import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionSubstopData;

/** Puts tour rows in through the app's provider. */
final class TourData {

    private TourData() {
    }

    static void room(String number, String title, String floor, int sequence, boolean gotoButton,
                     String transcript, boolean rateAndReview) {
        ContentValues values = new ContentValues();
        values.put(MansionRoomData.ROOM_NUMBER, number);
        values.put(MansionRoomData.ROOM_DISPLAY_NAME, title);
        values.put(MansionRoomData.ROOM_FLOOR_NAME, floor);
        values.put(MansionRoomData.ROOM_SEQUENCE, sequence);
        // Flag columns take 1 for true and 0 for false.
        values.put(MansionRoomData.ROOM_GOTO_BUTTON, gotoButton ? 1 : 0);
        // Every room gets the same fixed coordinates; no test here depends on them.
        values.put(MansionRoomData.ROOM_LATTITUDE, 41.5);
        values.put(MansionRoomData.ROOM_LONGITUDE, -71.3);
        values.put(MansionRoomData.ROOM_TRANSCRIPT, transcript);
        values.put(MansionRoomData.ROOM_RATE_AND_REVIEW, rateAndReview ? 1 : 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MansionRoomData.CONTENT_URI, values);
    }

    static void substop(String room, String number, String name, String audioPath, String imagePath, String transcript) {
        ContentValues values = new ContentValues();
        // The room number links this substop to the room row with the same number.
        values.put(MansionSubstopData.SUBSTOP_ROOM_STOP_NUMBER, room);
        values.put(MansionSubstopData.SUBSTOP_ID, number);
        values.put(MansionSubstopData.SUBSTOP_DISPLAY_NAME, name);
        values.put(MansionSubstopData.SUBSTOP_AUDIO_PATH, audioPath);
        // A null image path or transcript is put as a null column value.
        values.put(MansionSubstopData.SUBSTOP_IMAGE_PATH, imagePath);
        values.put(MansionSubstopData.SUBSTOP_TRANSCRIPT, transcript);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MansionSubstopData.CONTENT_URI, values);
    }
}
