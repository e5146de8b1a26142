/*
 * Each request releases any earlier player, builds a fresh MediaPlayer, prepares it asynchronously
 * and starts it from onPrepared, so the state runs Stopped, Preparing, Playing, then Paused or
 * Stopped. setState tells listeners only of real changes. While playing, a runnable on the main
 * looper reports the path, duration and position. Completion, errors and destroy all go through
 * processStopRequest, which releases the player and cancels pending reports.
 */
package com.belritix.smartmansions.musicplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.belritix.smartmansions.musicplayer.MusicPlayerListener.State;
import com.belritix.smartmansions.utils.FileLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays one audio file with android.media.MediaPlayer and tells its listeners each change of state and,
 * while playing, the progress about once a second.
 */
public class MusicService implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public static final String TAG = "MusicService";
    private static final int PROGRESS_INTERVAL_MS = 1000;

    private final Handler mHandler;
    /**
     * Copy-on-write lets a listener add or remove listeners from inside a callback without
     * breaking the loop that is notifying it.
     */
    private final List<MusicPlayerListener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mPlayer;
    private State mState = State.Stopped;
    private String mPath;

    private final Runnable mProgressUpdate = new Runnable() {
        @Override
        public void run() {
            // Pausing or stopping ends the ticker here at its next run; startPlaying posts it
            // again.
            if (mState != State.Playing) return;
            for (MusicPlayerListener listener : mListeners) {
                // At 42 s into a 3-minute file, listeners get the path, 180000 and 42000.
                listener.onMusicPlayerProgressChanged(mPath, getProperDuration(), getCurrentPlayPosition());
            }
            mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public MusicService(Context context) {
        // Posting on the main looper runs the progress updates on the UI thread.
        mHandler = new Handler(context.getMainLooper());
    }

    /** Prepares the file at path and plays it once prepared. */
    public void processTogglePlaybackRequest(String path) {
        // Releasing any earlier player first keeps a single player alive, and its state falls to
        // Stopped before the new path is set.
        processStopRequest();
        mPath = path;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(path);
            // Preparing is announced before prepareAsync, so listeners see it ahead of the Playing
            // state that onPrepared sends.
            setState(State.Preparing);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            FileLog.e(TAG, "Cannot play " + path + ": " + e);
            processStopRequest();
        }
    }

    /** Pauses when playing, resumes when paused. */
    public void processPauseRequest() {
        // While Preparing or Stopped, a pause request does nothing.
        if (mState == State.Playing) {
            mPlayer.pause();
            setState(State.Paused);
        } else if (mState == State.Paused) {
            startPlaying();
        }
    }

    public void processStopRequest() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mHandler.removeCallbacks(mProgressUpdate);
        setState(State.Stopped);
    }

    public void processSeekRequest(int positionMs) {
        // Seeks are passed on only once the player is prepared; earlier requests are dropped.
        if (mState == State.Playing || mState == State.Paused) {
            mPlayer.seekTo(positionMs);
        }
    }

    public void destroy() {
        processStopRequest();
        // Clearing after the stop lets listeners hear the final Stopped state first.
        mListeners.clear();
    }

    public State getState() {
        return mState;
    }

    public int getProperDuration() {
        // Outside Playing and Paused both getters return 0, since the player may be null or not
        // yet prepared.
        return isStarted() ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPlayPosition() {
        return isStarted() ? mPlayer.getCurrentPosition() : 0;
    }

    public void addMusicPlayerListener(MusicPlayerListener listener) {
        mListeners.add(listener);
    }

    public void removeMusicPlayerListener(MusicPlayerListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        startPlaying();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        processStopRequest();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        FileLog.e(TAG, "Playback error " + what + " for " + mPath);
        processStopRequest();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private boolean isStarted() {
        return mState == State.Playing || mState == State.Paused;
    }

    private void startPlaying() {
        mPlayer.start();
        setState(State.Playing);
        // A quick pause and resume leaves the last update pending: one ticker only.
        mHandler.removeCallbacks(mProgressUpdate);
        mHandler.post(mProgressUpdate);
    }

    private void setState(State state) {
        // Repeats are skipped: a toggle request on an idle service sends no Stopped before
        // Preparing.
        if (mState == state) return;
        mState = state;
        for (MusicPlayerListener listener : mListeners) {
            listener.onMusicPlayerStatusChanged(state);
        }
    }
}
