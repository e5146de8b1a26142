package com.belritix.smartmansions.utils;

/**
 * A floor or a room of the map list.
 */
public class FloorListItem extends SimpleListItem {

    public FloorListItem(String menuItemLabel, int menuItemIconId, int roomPosition) {
        super(menuItemLabel, menuItemIconId, roomPosition);
    }
}
