package com.belritix.smartmansions.musicplayer;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the players that outlive a screen, with the substop row and the room that they play.
 */
public class AudioManager {

    private final Map<String, MusicService> mServices = new HashMap<>();
    private int mSubstopIndex = -1;
    private String mRoomNumber;

    public MusicService getService(String name) {
        return mServices.get(name);
    }

    public void addService(String name, MusicService service) {
        mServices.put(name, service);
    }

    public int getSubstopIndex() {
        return mSubstopIndex;
    }

    public void setSubstopIndex(int substopIndex) {
        mSubstopIndex = substopIndex;
    }

    public String getRoomNumber() {
        return mRoomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        mRoomNumber = roomNumber;
    }
}
