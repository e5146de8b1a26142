/*
 * Serves three SQLite tables through one content provider: a URI of the form mansions/ plus a
 * table name under AUTHORITY maps to an index into TABLES, and that index picks both the table and
 * its default sort order. Every operation goes through matchTable, so an unknown URI fails with
 * IllegalArgumentException before the database is touched. DatabaseHelper creates the schema on
 * first open and is public so tests can fill the same database directly.
 */
package com.belritix.smartmansions.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.belritix.smartmansions.database.MansionsDataProviderTable.CrossPointsData;
import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionRoomData;
import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionSubstopData;

/**
 * The tour's rooms, cross points and substops, at MansionsDataProviderTable's content URIs.
 */
public class MansionsDataProvider extends ContentProvider {

    public static final String AUTHORITY = "com.actiondatasystems.nsctours.mansionprovider";
    /**
     * Parallel to SORT_ORDERS: one index names a table and its default order, and the static block
     * registers that index as the URI's match code, so both arrays must keep the same order.
     */
    private static final String[] TABLES = {
            MansionRoomData.DATABASE_TABLE, CrossPointsData.DATABASE_TABLE, MansionSubstopData.DATABASE_TABLE};
    private static final String[] SORT_ORDERS = {
            MansionRoomData.DEFAULT_SORT_ORDER, CrossPointsData.DEFAULT_SORT_ORDER, MansionSubstopData.DEFAULT_SORT_ORDER};
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < TABLES.length; i++) {
            // For example the third table, at index 2, is matched by mansions/ followed by its
            // name and is queried with SORT_ORDERS[2].
            URI_MATCHER.addURI(AUTHORITY, "mansions/" + TABLES[i], i);
        }
    }

    private DatabaseHelper mDatabaseHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened, and created if absent, on the first
        // getReadableDatabase or getWritableDatabase call.
        mDatabaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int table = matchTable(uri);
        // A null or empty sort order falls back to the table's default; projection, selection and
        // arguments pass straight to SQLiteDatabase.query.
        return mDatabaseHelper.getReadableDatabase().query(TABLES[table], projection, selection, selectionArgs,
                null, null, TextUtils.isEmpty(sortOrder) ? SORT_ORDERS[table] : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow raises SQLException on failure instead of returning -1, so the returned
        // URI carries a real row id.
        long id = mDatabaseHelper.getWritableDatabase().insertOrThrow(TABLES[matchTable(uri)], null, values);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDatabaseHelper.getWritableDatabase().update(TABLES[matchTable(uri)], values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDatabaseHelper.getWritableDatabase().delete(TABLES[matchTable(uri)], selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    private static int matchTable(Uri uri) {
        int table = URI_MATCHER.match(uri);
        if (table == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    /**
     * The tour database and its schema.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "mansions.db";
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade
         * changes nothing.
         */
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Set is quoted because SET is an SQL keyword; these column names must match the
            // MansionsDataProviderTable constants that the queries and cursors use.
            db.execSQL("CREATE TABLE Main (_id INTEGER PRIMARY KEY AUTOINCREMENT, roomnumber TEXT, GoToButton INTEGER,"
                    + " sequence INTEGER, floorname TEXT, floornumber INTEGER, stopname TEXT, available INTEGER,"
                    + " lat REAL, lon REAL, radius REAL, markerImgPath TEXT, imagepath TEXT, audiopath TEXT,"
                    + " transcript TEXT, map TEXT, speed_limit REAL, multiplay INTEGER, substops INTEGER, \"Set\" TEXT,"
                    + " substoptext TEXT, isAutoPlaying INTEGER, rateAndReview INTEGER)");
            db.execSQL("CREATE TABLE CrossPoints (_id INTEGER PRIMARY KEY AUTOINCREMENT, FromSet TEXT, ToSet TEXT,"
                    + " lat REAL, lon REAL, radius REAL, markerImgPath TEXT)");
            db.execSQL("CREATE TABLE Substops (_id INTEGER PRIMARY KEY AUTOINCREMENT, stopnumber TEXT, mainstop TEXT,"
                    + " stopname TEXT, mainstoptext TEXT, audiopath TEXT, imagepath TEXT, transcript TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Version 1 is the only schema so far.
        }
    }
}
