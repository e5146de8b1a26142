/*
 * Copies one row of the substops cursor into immutable fields, read by column name from the row
 * where the caller left the cursor; a missing column throws IllegalArgumentException.
 */
package com.belritix.smartmansions.data;

import android.database.Cursor;

import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionSubstopData;

/**
 * A substop of a room: a row of the Substops table.
 */
public class TMansionSubstop {

    private final String mSubstopNumber;
    private final String mSubstopName;
    private final String mAudioPath;
    private final String mImagePath;
    private final String mTranscript;

    /**
     * Reads only the current row; it neither moves nor closes the cursor, which stays the caller's
     * to iterate and close.
     */
    public TMansionSubstop(Cursor cursor) {
        mSubstopNumber = cursor.getString(cursor.getColumnIndexOrThrow(MansionSubstopData.SUBSTOP_ID));
        mSubstopName = cursor.getString(cursor.getColumnIndexOrThrow(MansionSubstopData.SUBSTOP_DISPLAY_NAME));
        mAudioPath = cursor.getString(cursor.getColumnIndexOrThrow(MansionSubstopData.SUBSTOP_AUDIO_PATH));
        mImagePath = cursor.getString(cursor.getColumnIndexOrThrow(MansionSubstopData.SUBSTOP_IMAGE_PATH));
        mTranscript = cursor.getString(cursor.getColumnIndexOrThrow(MansionSubstopData.SUBSTOP_TRANSCRIPT));
    }

    public String getSubstopNumber() {
        return mSubstopNumber;
    }

    public String getSubstopName() {
        return mSubstopName;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getTranscript() {
        return mTranscript;
    }
}
