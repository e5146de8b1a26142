/*
 * Fills the app's database from the tour file, launches the map list, and prints each floor
 * heading with its rooms, marking a transcript icon and a directions button. With a room number it
 * also taps that room and prints the substops screen the tap opens.
 */
package com.belritix.smartmansions;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritix.smartmansions.database.MansionsDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the app in Robolectric, the phone's stand-in here, on a tour given as a file of SQL INSERT statements,
 * and prints what the map list shows; with a room number it taps that room and prints its substops screen.
 * Surefire does not run it by default: mvn -B test -Dtest=AppStart -Dtour=tour.sql [-Droom=101]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Opens the same database file the provider uses, through its helper, which creates the
        // schema on first open.
        SQLiteDatabase database = new MansionsDataProvider.DatabaseHelper(app).getWritableDatabase();
        // The tour property must name the file; each non-blank line runs as one statement, so a
        // statement cannot span lines.
        for (String statement : Files.readAllLines(Paths.get(System.getProperty("tour")))) {
            if (!statement.isBlank()) {
                database.execSQL(statement);
            }
        }
        // Closed so that the provider opens its own connection when the activity queries it.
        database.close();
        MapListActivity mapList = Robolectric.buildActivity(MapListActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        ExpandableListView list = mapList.findViewById(R.id.map_list);
        ExpandableListAdapter floors = list.getExpandableListAdapter();
        String room = System.getProperty("room");
        long tapped = ExpandableListView.PACKED_POSITION_VALUE_NULL;
        for (int floor = 0; floor < floors.getGroupCount(); floor++) {
            // A group must be expanded for getFlatListPosition to find its children when the room
            // is tapped below.
            list.expandGroup(floor);
            System.out.println(texts(floors.getGroupView(floor, true, null, list)));
            for (int child = 0; child < floors.getChildrenCount(floor); child++) {
                View row = floors.getChildView(floor, child, false, null, list);
                String label = texts(row);
                // The transcript marker shows when the icon has a drawable, which rooms given a
                // non-drawable icon id lack.
                System.out.println("    " + label
                        + (((ImageView) row.findViewById(R.id.map_list_transcript)).getDrawable() != null ? "  [transcript]" : "")
                        + (row.findViewById(R.id.directions_button).getVisibility() == View.VISIBLE ? "  [directions]" : ""));
                // The trailing space lets room 10 match 10 Hall but not 101 Great Hall; with no
                // room property the label is tested against null followed by a space.
                if (label.startsWith(room + " ")) {
                    tapped = ExpandableListView.getPackedPositionForChild(floor, child);
                }
            }
        }
        if (room == null) return;
        if (tapped == ExpandableListView.PACKED_POSITION_VALUE_NULL) {
            System.out.println("No room " + room);
            return;
        }
        // Fires the child click listener, whose openRoom starts SubstopActivity; Robolectric
        // records that intent without launching it, so the activity is built from it by hand.
        list.performItemClick(null, list.getFlatListPosition(tapped), 0);
        SubstopActivity substops = Robolectric.buildActivity(SubstopActivity.class,
                shadowOf(mapList).getNextStartedActivity()).setup().get();
        System.out.println("\n" + substops.getTitle());
        ListView rows = substops.findViewById(R.id.substop_list);
        for (int position = 0; position < rows.getAdapter().getCount(); position++) {
            System.out.println("    " + texts(rows.getAdapter().getView(position, null, rows)));
        }
    }

    /** The texts that a row shows. */
    private static String texts(View view) {
        // Hidden views add nothing and a TextView adds its text; any other group joins its
        // children's non-empty texts with a spaced hyphen, so visible texts A and B inside a row
        // give A - B.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (!text.isEmpty()) texts.append(texts.length() > 0 ? " - " : "").append(text);
        }
        return texts.toString();
    }
}
