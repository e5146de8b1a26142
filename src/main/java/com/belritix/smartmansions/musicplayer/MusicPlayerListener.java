package com.belritix.smartmansions.musicplayer;

/**
 * Told by MusicService of each change of its state and of its progress.
 */
public interface MusicPlayerListener {

    enum State {
        Preparing, Playing, Paused, Stopped
    }

    void onMusicPlayerStatusChanged(State state);

    void onMusicPlayerProgressChanged(String playNowDescriptionItem, int totalTime, int shiftTime);

    void scrollToCurrentPlayingSong(String playNowDescriptionItem);
}
