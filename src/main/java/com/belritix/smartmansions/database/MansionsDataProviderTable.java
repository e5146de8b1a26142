/*
 * Declares the table names, content URIs, default sort orders and column names for three tables:
 * Main (rooms), CrossPoints and Substops. Queries and row reads elsewhere can refer to these
 * constants instead of literal strings. Each nested class implements BaseColumns, so each also
 * inherits the standard _ID and _COUNT column names.
 */
package com.belritix.smartmansions.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class MansionsDataProviderTable {
    public static final class MansionRoomData implements BaseColumns {

        //Uri definition
        public static final Uri CONTENT_URI = Uri
                .parse("content://com.actiondatasystems.nsctours.mansionprovider/mansions/Main");
        /**
         * Rooms are returned in ascending order of the sequence column.
         */
        public static final String DEFAULT_SORT_ORDER = "sequence ASC";

        public static final String DATABASE_TABLE = "Main";

        /**
         * ROOM_ID and ROOM_NUMBER hold the same column name, "roomnumber", so a projection or
         * selection built with either one reads the same column.
         */
        public static final String ROOM_ID = "roomnumber";
        public static final String ROOM_NUMBER = "roomnumber";
        public static final String ROOM_GOTO_BUTTON = "GoToButton";
        public static final String ROOM_SEQUENCE = "sequence";
        public static final String ROOM_FLOOR_NAME = "floorname";
        public static final String ROOM_FLOOR_NUMBER = "floornumber";
        public static final String ROOM_DISPLAY_NAME = "stopname";
        public static final String ROOM_STOP_AVAILABLE = "available";
        public static final String ROOM_LATTITUDE = "lat";
        public static final String ROOM_LONGITUDE = "lon";
        public static final String ROOM_MARKER_RADIUS = "radius";
        public static final String ROOM_MARKER_IMAGE_PATH = "markerImgPath";
        public static final String ROOM_IMAGE_PATH = "imagepath";
        public static final String ROOM_AUDIO_PATH = "audiopath";
        public static final String ROOM_TRANSCRIPT = "transcript";
        public static final String ROOM_MAP_PATH = "map";
        public static final String ROOM_SPEED_LIMIT = "speed_limit";
        public static final String ROOM_MULTIPLAY_AVAILABLE = "multiplay";
        public static final String ROOM_SUBSTOPS = "substops";
        public static final String ROOM_SET_VALUE_TEXT = "Set";
        public static final String ROOM_SUBSTOP_TEXT = "substoptext";
        public static final String ROOM_IS_AUTO_AUDIO = "isAutoPlaying";
        public static final String ROOM_RATE_AND_REVIEW = "rateAndReview";
    }

    public static final class CrossPointsData implements BaseColumns {

        //Uri definition
        public static final Uri CONTENT_URI = Uri
                .parse("content://com.actiondatasystems.nsctours.mansionprovider/mansions/CrossPoints");
        public static final String DEFAULT_SORT_ORDER = "";

        public static final String DATABASE_TABLE = "CrossPoints";

        public static final String CROSS_POINTS_FROM_SET = "FromSet";
        public static final String CROSS_POINTS_TO_SET = "ToSet";
        /**
         * These four column names are the same as the latitude, longitude, radius and marker-image
         * columns in the Main table, so code that reads a marker position can use the same column
         * names for both tables.
         */
        public static final String CROSS_POINTS_LAT = "lat";
        public static final String CROSS_POINTS_LONG = "lon";
        public static final String CROSS_POINTS_RADIUS = "radius";
        public static final String CROSS_POINTS_MARKER = "markerImgPath";

    }

    public static final class MansionSubstopData implements BaseColumns {

        //Uri definition
        public static final Uri CONTENT_URI = Uri
                .parse("content://com.actiondatasystems.nsctours.mansionprovider/mansions/Substops");
        public static final String DEFAULT_SORT_ORDER = "";

        public static final String DATABASE_TABLE = "Substops";

        public static final String SUBSTOP_ID = "stopnumber";
        public static final String SUBSTOP_ROOM_STOP_NUMBER = "mainstop";
        /**
         * The display-name, audio, image and transcript columns reuse the names of the matching
         * columns in the Main table.
         */
        public static final String SUBSTOP_DISPLAY_NAME = "stopname";
        public static final String SUBSTOP_MAINSTOP_TEXT = "mainstoptext";
        public static final String SUBSTOP_AUDIO_PATH = "audiopath";
        public static final String SUBSTOP_IMAGE_PATH = "imagepath";
        public static final String SUBSTOP_TRANSCRIPT = "transcript";

    }
}
