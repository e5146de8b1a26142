/*
 * Reads the video's path and an autostart flag from the launching intent and hands the path to a
 * VideoView with a MediaController. Playback starts only when the flag is set; otherwise the user
 * starts it from the controls.
 */
package com.belritix.smartmansions.ui.gui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a video full screen, with controls, and closes at its end.
 */
public class MediaPlayerActivity extends Activity {

    public static final String EXTRA_MEDIA_URL = "extra_media_url";
    public static final String EXTRA_MEDIA_IS_PLAYING = "extra_media_is_playing";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // Finishing on completion returns the user to the launching screen.
        videoView.setOnCompletionListener(mediaPlayer -> finish());
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_MEDIA_URL));
        // A missing flag counts as false, so the video waits unplayed.
        if (getIntent().getBooleanExtra(EXTRA_MEDIA_IS_PLAYING, false)) {
            videoView.start();
        }
    }
}
