/*
 * Copies one row of the rooms cursor into fields when constructed; the caller positions the cursor
 * first. Every field but isCompleted is fixed from then on.
 */
package com.belritix.smartmansions.data;

import android.database.Cursor;

import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionRoomData;

/**
 * A room of the tour: a row of the Main table.
 */
public class TMansionRoom {

    private final String mRoomNumber;
    private final String mRoomTitle;
    private final String mFloorName;
    private final boolean mGotoButton;
    private final double mRoomLattitude;
    private final double mRoomLongitude;
    private final String mRoomTranscript;
    private final boolean mRateAndReview;
    /**
     * Kept only in memory, never read from or written to the table; MapListActivity sets it when
     * the room is opened, and each newly built room starts false.
     */
    public boolean isCompleted;

    /**
     * Each column is looked up by name, so a missing column throws IllegalArgumentException; the
     * two integer flags are true for any nonzero value, so 1 and 2 both mean true.
     */
    public TMansionRoom(Cursor cursor) {
        mRoomNumber = cursor.getString(cursor.getColumnIndexOrThrow(MansionRoomData.ROOM_NUMBER));
        mRoomTitle = cursor.getString(cursor.getColumnIndexOrThrow(MansionRoomData.ROOM_DISPLAY_NAME));
        mFloorName = cursor.getString(cursor.getColumnIndexOrThrow(MansionRoomData.ROOM_FLOOR_NAME));
        mGotoButton = cursor.getInt(cursor.getColumnIndexOrThrow(MansionRoomData.ROOM_GOTO_BUTTON)) != 0;
        mRoomLattitude = cursor.getDouble(cursor.getColumnIndexOrThrow(MansionRoomData.ROOM_LATTITUDE));
        mRoomLongitude = cursor.getDouble(cursor.getColumnIndexOrThrow(MansionRoomData.ROOM_LONGITUDE));
        // A SQL NULL transcript comes back as null, which the callers treat like an empty one
        // through TextUtils.isEmpty.
        mRoomTranscript = cursor.getString(cursor.getColumnIndexOrThrow(MansionRoomData.ROOM_TRANSCRIPT));
        mRateAndReview = cursor.getInt(cursor.getColumnIndexOrThrow(MansionRoomData.ROOM_RATE_AND_REVIEW)) != 0;
    }

    public String getRoomNumber() {
        return mRoomNumber;
    }

    public String getRoomTitle() {
        return mRoomTitle;
    }

    public String getFloorName() {
        return mFloorName;
    }

    public boolean getGotoButton() {
        return mGotoButton;
    }

    public double getRoomLattitude() {
        return mRoomLattitude;
    }

    public double getRoomLongitude() {
        return mRoomLongitude;
    }

    public String getRoomTranscript() {
        return mRoomTranscript;
    }

    public boolean isRateAndReview() {
        return mRateAndReview;
    }
}
