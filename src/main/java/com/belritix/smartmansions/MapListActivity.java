/*
 * Reads every room row from the provider into mRooms and, in the same pass, groups the rooms into
 * floor headings and room rows for the expandable list, in the order the cursor returns them. Each
 * room row keeps its room's index in mRooms, so a tap on a row or on its icon finds the room again
 * through the adapter. Opening a room marks it completed in that shared list, and onResume
 * refreshes the adapter so the mark shows.
 */
package com.belritix.smartmansions;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ExpandableListView;

import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionRoomData;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.tools.MapExpandableListAdapter;
import com.belritix.smartmansions.tools.OnChildIconClickListener;
import com.belritix.smartmansions.utils.FloorListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher: the tour's floors, each with its rooms in sequence order.
 * A framework activity: its ImageViews take the adapter's non-drawable icon ids as no icon.
 */
public class MapListActivity extends Activity implements OnChildIconClickListener {

    /**
     * The rooms in cursor order; a room row's room position indexes this list.
     */
    private final ArrayList<TMansionRoom> mRooms = new ArrayList<>();
    private final List<FloorListItem> mFloors = new ArrayList<>();
    /**
     * Maps a floor name to its room rows; a key present here means the floor already has its
     * heading in mFloors.
     */
    private final Map<String, List<FloorListItem>> mFloorRooms = new HashMap<>();
    private MapExpandableListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_list);
        // No selection and no sort order are given, so the provider applies its default sort
        // order.
        try (Cursor cursor = getContentResolver().query(MansionRoomData.CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                addRoom(new TMansionRoom(cursor));
            }
        }
        mAdapter = new MapExpandableListAdapter(mRooms, this, mFloors, mFloorRooms, this);
        ExpandableListView mapList = findViewById(R.id.map_list);
        mapList.setAdapter(mAdapter);
        // Returning true marks the tap as handled; the room is found through the adapter's child
        // item, not from the flat list position.
        mapList.setOnChildClickListener((parent, view, groupPosition, childPosition, id) -> {
            openRoom(roomAt(groupPosition, childPosition));
            return true;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the check marks of the rooms opened since.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChildIconClicked(int groupPosition, int childPosition) {
        String transcript = roomAt(groupPosition, childPosition).getRoomTranscript();
        if (!TextUtils.isEmpty(transcript)) {
            TranscriptPopupActivity.launchPopupForResult(this, transcript, IConstants.REQUEST_TRANSCRIPT);
        }
    }

    private void addRoom(TMansionRoom room) {
        String floor = room.getFloorName();
        if (!mFloorRooms.containsKey(floor)) {
            // A floor heading has icon 0 and room position -1, as it stands for no single room.
            mFloors.add(new FloorListItem(floor, 0, -1));
            mFloorRooms.put(floor, new ArrayList<>());
        }
        // A room without a transcript gets one of the ids for which the adapter hides the icon.
        int icon = TextUtils.isEmpty(room.getRoomTranscript())
                ? R.dimen.tour_screen_footer_height : R.drawable.icon_transcript;
        // The index is read before the add, so it equals the room's place in mRooms: for rooms
        // read as 101, 102, 201, the row for 201 holds 2. The label joins number and title, such
        // as 101 Great Hall.
        mFloorRooms.get(floor).add(new FloorListItem(room.getRoomNumber() + " " + room.getRoomTitle(), icon, mRooms.size()));
        mRooms.add(room);
    }

    private TMansionRoom roomAt(int groupPosition, int childPosition) {
        return mRooms.get(((FloorListItem) mAdapter.getChild(groupPosition, childPosition)).getRoomPosition());
    }

    private void openRoom(TMansionRoom room) {
        // Sets the flag on the object in mRooms, the list the adapter was built from, which is
        // what the refresh in onResume then shows.
        room.isCompleted = true;
        startActivity(new Intent(this, SubstopActivity.class).putExtra(IConstants.EXTRA_ROOM_NUMBER, room.getRoomNumber()));
    }
}
