/*
 * Robolectric tests that launch MapListActivity over three rooms on two floors and check the floor
 * headings, the room order, the directions and transcript icons, the check mark after a room is
 * opened, and the provider's refusal of an unknown URI. Each test reads rows by flat position once
 * both groups are expanded.
 */
package com.belritix.smartmansions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belritix.smartmansions.database.MansionsDataProviderTable.CrossPointsData;
import com.belritix.smartmansions.instrumentation.IConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MapListActivityTest {

    private ActivityController<MapListActivity> controller;
    private MapListActivity activity;
    private ExpandableListView mapList;

    @Before
    public void startFromLauncher() {
        // Inserted before the launch, since onCreate reads the rooms once; 201 goes in first yet
        // is listed last, so the order comes from the provider's default sort. 101 has a
        // transcript, 102 an empty one and 201 none, and only 102 lacks the go-to flag.
        TourData.room("201", "Master Bedroom", "Second Floor-Bedrooms-Family wing", 3, true, null, false);
        TourData.room("101", "Great Hall", "First Floor-Reception", 1, true, "Built in 1892.", false);
        TourData.room("102", "Library", "First Floor-Reception", 2, false, "", false);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        controller = Robolectric.buildActivity(MapListActivity.class, launch).setup();
        activity = controller.get();
        mapList = activity.findViewById(R.id.map_list);
        // Both groups are expanded and the main looper idled, so the list lays out all five rows
        // before any test reads them.
        mapList.expandGroup(0);
        mapList.expandGroup(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list's row at a flat position: 0 first floor, 1 Great Hall, 2 Library, 3 second floor, 4 Master Bedroom. */
    private View row(int flatPosition) {
        // getChildAt counts from the first visible row, so the flat position is shifted by it.
        return mapList.getChildAt(flatPosition - mapList.getFirstVisiblePosition());
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden view yields null, which is how the missing subtitle of a two-part floor name is
        // asserted.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void showsFloorsWithTheirRoomsInSequenceOrder() {
        assertEquals(2, mapList.getExpandableListAdapter().getGroupCount());
        // The floor name is split at its hyphens into heading label, title and subtitle.
        assertEquals("First Floor", text(row(0), R.id.map_heading_label));
        assertEquals("Reception", text(row(0), R.id.map_heading_title));
        assertNull(text(row(0), R.id.map_heading_subtitle));
        assertEquals("101 Great Hall", text(row(1), R.id.map_list_child_label));
        assertEquals("102 Library", text(row(2), R.id.map_list_child_label));
        assertEquals("Second Floor", text(row(3), R.id.map_heading_label));
        assertEquals("Bedrooms", text(row(3), R.id.map_heading_title));
        assertEquals("Family wing", text(row(3), R.id.map_heading_subtitle));
        assertEquals("201 Master Bedroom", text(row(4), R.id.map_list_child_label));
    }

    @Test
    public void directionsButtonOpensMapsForTheRoomWithGoToButton() {
        // Library was stored without the go-to flag, so its button is gone; Great Hall's button
        // opens a chooser wrapping a maps link to the coordinates TourData stores for it.
        assertEquals(View.GONE, row(2).findViewById(R.id.directions_button).getVisibility());
        row(1).findViewById(R.id.directions_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent maps = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("http://maps.google.com/maps?daddr=41.5,-71.3"), maps.getData());
    }

    @Test
    public void transcriptIconOpensTheRoomsTranscriptAndIsHiddenWithoutOne() {
        row(1).findViewById(R.id.map_list_transcript).performClick();
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(TranscriptPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("Built in 1892.", popup.getStringExtra(TranscriptPopupActivity.EXTRA_TRANSCRIPT));

        // Row 4 has a null transcript and row 2 an empty one: the first hides its icon, and a
        // click on the second starts nothing, since onChildIconClicked checks for empty text.
        assertEquals(View.INVISIBLE, row(4).findViewById(R.id.map_list_transcript).getVisibility());
        row(2).findViewById(R.id.map_list_transcript).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void openedRoomShowsItsCheckMarkWhenTheListIsBack() {
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.stop_completed).getVisibility());
        // Flat position 2 is the Library, whose click runs openRoom and marks it completed.
        mapList.performItemClick(row(2), 2, 0);
        Intent substops = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubstopActivity.class.getName(), substops.getComponent().getClassName());
        assertEquals("102", substops.getStringExtra(IConstants.EXTRA_ROOM_NUMBER));

        // Walks the activity back to the foreground as when the substop screen closes; onResume
        // refreshes the adapter, and the idle lets the rows redraw.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.stop_completed).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.stop_completed).getVisibility());
    }

    @Test
    public void providerRefusesAnUnknownUri() {
        // The extra path segment keeps the URI from matching any registered pattern, so matchTable
        // throws and the exception reaches the resolver's caller.
        Uri unknown = Uri.withAppendedPath(CrossPointsData.CONTENT_URI, "more");
        assertThrows(IllegalArgumentException.class,
                () -> activity.getContentResolver().query(unknown, null, null, null, null));
    }
}
