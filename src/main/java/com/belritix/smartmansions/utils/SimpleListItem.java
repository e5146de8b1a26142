package com.belritix.smartmansions.utils;

/**
 * A row of a list: its label, its icon and the position of the room that it stands for.
 */
public class SimpleListItem {

    private final String mMenuItemLabel;
    private final int mMenuItemIconId;
    private final int mRoomPosition;

    public SimpleListItem(String menuItemLabel, int menuItemIconId, int roomPosition) {
        mMenuItemLabel = menuItemLabel;
        mMenuItemIconId = menuItemIconId;
        mRoomPosition = roomPosition;
    }

    public String getMenuItemLabel() {
        return mMenuItemLabel;
    }

    public int getMenuItemIconId() {
        return mMenuItemIconId;
    }

    public int getRoomPosition() {
        return mRoomPosition;
    }
}
