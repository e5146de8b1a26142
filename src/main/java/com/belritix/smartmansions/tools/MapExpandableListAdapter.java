/*
 * Populates an ExpandableListView with floor headers and, under each header, room rows. The rows
 * are found in mListDataChild using the header's label as the key. Each row is matched to a
 * TMansionRoom by comparing its label with the room number and room title joined by a space, and
 * the matched room decides whether the directions button appears. The completion tick instead uses
 * the row's room position as an index into roomArrayList. A tap on the row icon reports its group
 * and child positions to OnChildIconClickListener, and a tap on directions opens an app chooser
 * for a map route to the room's coordinates.
 */
package com.belritix.smartmansions.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritix.smartmansions.R;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.utils.FloorListItem;
import com.belritix.smartmansions.utils.SimpleListItem;
import com.belritix.smartmansions.utils.typeface.TypefaceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An adapter that can be used to populate a Expandable ListView
 */
public class MapExpandableListAdapter extends BaseExpandableListAdapter implements IConstants{

    public static final String TAG = "MapExpandableListAdapter -";
    private Context mContext;
    private List<FloorListItem> mListDataHeader;
    /**
     * The key is the header's menu-item label. getChildrenCount treats a header with no entry as
     * having zero children.
     */
    private Map<String, List<FloorListItem>> mListDataChild;
    private OnChildIconClickListener mChildIconClickListener;
    /**
     * The constructor always replaces this empty list with the list it is given.
     */
    private ArrayList<TMansionRoom> roomArrayList = new ArrayList<>();


    /**
     * Constructor for this class.
     */
    public MapExpandableListAdapter(
            final ArrayList<TMansionRoom> roomArrayList,
            final Context context,
            final List<FloorListItem> listDataHeader,
            final Map<String, List<FloorListItem>> listChildData,
            final OnChildIconClickListener childIconClickListener) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
        this.mChildIconClickListener = childIconClickListener;
        this.roomArrayList = roomArrayList;
    }

    @Override
    public Object getChild(final int groupPosition, final int childPosition) {

        SimpleListItem selectedGroup = mListDataHeader.get(groupPosition);
        // The header's label must exist as a key, because the list for that label is dereferenced
        // without a null check.
        return mListDataChild.get(selectedGroup.getMenuItemLabel()).get(childPosition);

    }

    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(
            final int groupPosition,
            final int childPosition,
            final boolean isLastChild,
            View convertView,
            final ViewGroup parent) {
        final SimpleListItem child = (SimpleListItem) getChild(groupPosition, childPosition);
        // A recycled row is reused as it is, so every visibility and listener below is set again
        // on each bind to clear state left by an earlier row.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.map_list_row, null);
        }
        ImageView mapListTranscript = convertView.findViewById(R.id.map_list_transcript);
        ImageView directionButton = convertView.findViewById(R.id.directions_button);

        View viewOne = convertView.findViewById(R.id.viewOne);
        View viewTwo = convertView.findViewById(R.id.viewTwo);

        // A row is enabled only if its label equals the matched room's "number title". For
        // example, room 12 titled Ballroom matches the label "12 Ballroom" and takes that room's
        // go-to flag. A row that matches no room gets false.
        if (isGotoButtonEnabled(child) == true) {
            directionButton.setVisibility(View.VISIBLE);
            viewTwo.setVisibility(View.VISIBLE);
            viewOne.setVisibility(View.GONE);
        } else {
            directionButton.setVisibility(View.GONE);
            viewTwo.setVisibility(View.GONE);
            viewOne.setVisibility(View.VISIBLE);
        }

        mapListTranscript.setImageResource(child.getMenuItemIconId());

        if (isGotoButtonEnabled(child) == true) {
            // For rows with the go-to button, an icon id equal to either of these two resource ids
            // hides the icon and viewOne with INVISIBLE, so both keep their space in the row.
            if (child.getMenuItemIconId() != R.dimen.tooltip_precise_anchor_extra_offset
                    && child.getMenuItemIconId() != R.dimen.tour_screen_footer_height) {
                mapListTranscript.setVisibility(View.VISIBLE);

                if (isGotoButtonEnabled(child) == false) {
                    viewOne.setVisibility(View.VISIBLE);
                }
            } else {
                mapListTranscript.setVisibility(View.INVISIBLE);
                viewOne.setVisibility(View.INVISIBLE);
            }
        }

        // Listeners are reassigned on every bind, so a recycled row reports its current group and
        // child positions, not those of an earlier row.
        mapListTranscript.setOnClickListener(
                (View listener) -> {
                    mChildIconClickListener.onChildIconClicked(groupPosition, childPosition);
                });

        directionButton.setOnClickListener(
                (View gotoListener) -> {
                    // The loop does not stop at the first match, so every room whose "number
                    // title" equals the label opens its own chooser.
                    for (int i = 0; i < roomArrayList.size(); i++) {
                        if (child.getMenuItemLabel()
                                .equals(roomArrayList.get(i).getRoomNumber() + " "
                                        + roomArrayList.get(i).getRoomTitle())) {
                            showDirectionView(roomArrayList.get(i));
                        }
                    }

                });

        ImageView stopCompleted = convertView.findViewById(R.id.stop_completed);
        // getRoomPosition must be a valid index into roomArrayList, otherwise this lookup throws.
        if (roomArrayList
                .get(child.getRoomPosition())
                .isCompleted == true) {
            stopCompleted.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the tick's space, so the label sits in the same place whether or not
            // the stop is completed.
            stopCompleted.setVisibility(View.INVISIBLE);
        }
        TextView txtListChild = convertView.findViewById(R.id.map_list_child_label);
        TypefaceUtils.setTypeFace(txtListChild, 0);
        txtListChild.setText(child.getMenuItemLabel());

        return convertView;
    }

    /**
     * Returns the go-to flag of the first room whose "number title" equals the row label, and
     * false when no room matches.
     */
    private boolean isGotoButtonEnabled(final SimpleListItem child) {
        for (int i = 0; i < roomArrayList.size(); i++) {
            if (child.getMenuItemLabel()
                    .equals(roomArrayList.get(i).getRoomNumber() + " "
                            + roomArrayList.get(i).getRoomTitle())) {
                return roomArrayList.get(i).getGotoButton();
            }
        }

        return false;
    }

    private void showDirectionView(final TMansionRoom tMansionRoom) {
        if (tMansionRoom != null) {
            // The destination is the latitude and longitude joined by a comma. For example, 40.7
            // and -74.0 give daddr=40.7,-74.0.
            final String url =
                    "http://maps.google.com/maps?daddr=" + tMansionRoom.getRoomLattitude() + ","
                            + tMansionRoom.getRoomLongitude();
            final Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
            // The chooser asks the user which app should handle the map view each time. A null
            // room does nothing.
            mContext.startActivity(Intent.createChooser(intent, "Select an application"));
        }
    }

    @Override
    public int getChildrenCount(final int groupPosition) {

        // The lookup uses the same label key as getChild.
        List<FloorListItem> subItemList = mListDataChild.get(mListDataHeader.get(
                groupPosition).getMenuItemLabel());

        return subItemList != null ? subItemList.size() : 0;

    } // getChildrenCount()

    /**
     * Gets the data associated with the given group.
     *
     * @param groupPosition the position of the group for which data is needed.
     * @return data child for the specified group
     */
    @Override
    public Object getGroup(final int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    /**
     * Gets the raw data associated with the given group and the view that displays that data.
     */
    @Override
    public View getGroupView(
            final int groupPosition,
            final boolean isExpanded,
            View convertView,
            final ViewGroup parent) {
        final SimpleListItem group = (SimpleListItem) getGroup(groupPosition);
        String[] mapHeader = null;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.maps_list_item, null);
        }

        // Only when this resource flag is on, a non-empty header label is split on "-" into a
        // heading, an optional title and an optional subtitle.
        if (mContext.getResources().getBoolean(R.bool.enable_line_break_feature)) {
            if (!TextUtils.isEmpty(group.getMenuItemLabel())) {
                mapHeader = group.getMenuItemLabel().split("-");
            }
        }
        final TextView txtListGroup = convertView.findViewById(R.id.map_heading_label);
        TypefaceUtils.setTypeFace(txtListGroup, 1);
        // The expand or collapse icon is drawn at the left of the heading and follows the group's
        // current state.
        int indicatorIcon = isExpanded ? R.drawable.icon_collapse : R.drawable.icon_expand;
        txtListGroup.setCompoundDrawablesWithIntrinsicBounds(indicatorIcon, 0, 0, 0);
        TextView TxtTitle = convertView.findViewById(R.id.map_heading_title);
        TypefaceUtils.setTypeFace(TxtTitle, 0);
        TextView TxtSubtitle = convertView.findViewById(R.id.map_heading_subtitle);
        TypefaceUtils.setTypeFace(TxtSubtitle, 0);
        if (null != mapHeader) {
            int headerCount = mapHeader.length;

            // For example, "Ground Floor-Hall-East" gives heading "Ground Floor", title "Hall" and
            // subtitle "East". Any parts after the third are ignored.
            if (headerCount >= 3) {
                txtListGroup.setText(mapHeader[0]);
                TxtTitle.setVisibility(View.VISIBLE);
                TxtTitle.setText(mapHeader[1]);
                TxtSubtitle.setVisibility(View.VISIBLE);
                TxtSubtitle.setText(mapHeader[2]);
            } else if (headerCount >= 2) {
                txtListGroup.setText(mapHeader[0]);
                TxtTitle.setVisibility(View.VISIBLE);
                TxtTitle.setText(mapHeader[1]);
                TxtSubtitle.setVisibility(View.GONE);
            } else if (headerCount >= 1) {
                txtListGroup.setText(mapHeader[0]);
                TxtTitle.setVisibility(View.GONE);
                TxtSubtitle.setVisibility(View.GONE);
            } else {
                txtListGroup.setText(group.getMenuItemLabel());
                TxtTitle.setVisibility(View.GONE);
                TxtSubtitle.setVisibility(View.GONE);
            }
        } else {
            // This branch is reached when the line-break flag is off or the label is empty, and it
            // shows the label unsplit.
            txtListGroup.setText(group.getMenuItemLabel());
            TxtTitle.setVisibility(View.GONE);
            TxtSubtitle.setVisibility(View.GONE);
        }
        return convertView;
    } // getGroupView()

    /**
     * Gets the ID for the group at the given position.
     */
    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * Whether the child and group ID's are stable across changes to the underlying data.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Whether the child at the specified position is selectable.
     */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /**
     * Only the reference is replaced. The row views change when the list next redraws.
     */
    public void setListDataChild(Map<String, List<FloorListItem>> listDataChild) {
        this.mListDataChild = listDataChild;
    }

    /**
     * The new header labels must match keys in the child map, or getChild fails for those groups.
     */
    public void setListDataHeader(List<FloorListItem> listDataHeader) {
        this.mListDataHeader = listDataHeader;
    }

}
