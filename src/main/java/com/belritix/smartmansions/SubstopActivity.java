/*
 * Shows one room's substops, read from the provider by the room number in the launch intent, in a
 * list whose adapter plays their media. Audio can outlive the screen: the application's
 * AudioManager holds the player under SUBSTOP_PLAYBACK with a room number and substop index,
 * onDestroy hands the adapter's player over, and onCreate for the same room restores the playing
 * row from it. A receiver turns the media notification's actions into playback toggles, and
 * notifyMediaStateUpdate keeps that notification in step with the player. Rooms flagged for it
 * show the rating dialog, whose buttons this activity answers.
 */
package com.belritix.smartmansions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansionRoom;
import com.belritix.smartmansions.data.TMansionSubstop;
import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionRoomData;
import com.belritix.smartmansions.database.MansionsDataProviderTable.MansionSubstopData;
import com.belritix.smartmansions.fragments.RatingDialogFragment;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.musicplayer.AudioManager;
import com.belritix.smartmansions.musicplayer.MusicPlayerListener.State;
import com.belritix.smartmansions.musicplayer.MusicService;
import com.belritix.smartmansions.tools.SubstopsListAdapter;
import com.bumptech.glide.Glide;
import com.zalnenor.android.notification.NotificationsUtils;

import java.util.ArrayList;

/**
 * A room's substops, each with its picture, audio or video, and transcript.
 */
public class SubstopActivity extends AppCompatActivity implements RatingDialogs.RatingCallback {

    /** The media notification's actions. */
    public static final String ACTION_STOP_AUDIO = "stop_audio";
    public static final String ACTION_RESUME_AUDIO = "resume_audio";

    private SubstopsListAdapter mAdapter;
    private String mRoomNumber;
    private String mRoomTitle;
    private boolean mVisitTranscript = true;
    private ImageView mExpandedImage;
    private NotificationsUtils mNotificationsUtils;
    /**
     * Registered in onCreate and unregistered in onDestroy; both notification actions lead to the
     * same toggle of the adapter's audio.
     */
    private final BroadcastReceiver mMediaActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mAdapter.toggleSubStopAudio();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_substop);
        mRoomNumber = getIntent().getStringExtra(IConstants.EXTRA_ROOM_NUMBER);
        // The single selection argument for both queries below.
        String[] room = {mRoomNumber};
        boolean rateAndReview = false;
        try (Cursor cursor = getContentResolver().query(
                MansionRoomData.CONTENT_URI, null, MansionRoomData.ROOM_NUMBER + " = ?", room, null)) {
            // With no row for the number, the title stays null and the rating dialog is not shown.
            if (cursor.moveToFirst()) {
                TMansionRoom mansionRoom = new TMansionRoom(cursor);
                mRoomTitle = mansionRoom.getRoomTitle();
                rateAndReview = mansionRoom.isRateAndReview();
            }
        }
        setTitle(mRoomTitle);
        ArrayList<TMansionSubstop> substops = new ArrayList<>();
        // Substops whose room stop number equals this room number, in the provider's default
        // substop order.
        try (Cursor cursor = getContentResolver().query(
                MansionSubstopData.CONTENT_URI, null, MansionSubstopData.SUBSTOP_ROOM_STOP_NUMBER + " = ?", room, null)) {
            while (cursor.moveToNext()) {
                substops.add(new TMansionSubstop(cursor));
            }
        }
        mAdapter = new SubstopsListAdapter(this, R.layout.substops_list_item, substops);
        AudioManager audioManager = getAudioManager();
        MusicService heldService = audioManager.getService(IConstants.SUBSTOP_PLAYBACK);
        // Only a player that still exists, has not stopped and was handed over from this same room
        // marks a row as playing; another room's playback leaves every row idle.
        if (heldService != null && heldService.getState() != State.Stopped
                && mRoomNumber.equals(audioManager.getRoomNumber())) {
            mAdapter.setPlayingPosition(audioManager.getSubstopIndex());
        }
        ((ListView) findViewById(R.id.substop_list)).setAdapter(mAdapter);
        mExpandedImage = findViewById(R.id.expanded_image);
        mExpandedImage.setOnClickListener(view -> view.setVisibility(View.GONE));

        mNotificationsUtils = new NotificationsUtils(this, getResources());
        IntentFilter filter = new IntentFilter(ACTION_STOP_AUDIO);
        filter.addAction(ACTION_RESUME_AUDIO);
        registerReceiver(mMediaActionReceiver, filter);

        // A null saved state means a fresh start, so a rotation or re-creation does not show the
        // dialog again.
        if (rateAndReview && savedInstanceState == null) {
            RatingDialogFragment ratingDialog = new RatingDialogFragment();
            ratingDialog.setRatingCallback(this);
            ratingDialog.show(getSupportFragmentManager(), RatingDialogFragment.TAG);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked; the transcript popup finishes without setting a
        // result.
        if (requestCode == IConstants.REQUEST_TRANSCRIPT) {
            setVisitTranscript(true);
        } else if (requestCode == IConstants.REQUEST_VIDEO) {
            // The adapter locked the orientation for the video player.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the adapter's teardown, so a later notification action no longer
        // reaches it.
        unregisterReceiver(mMediaActionReceiver);
        // The room is recorded only when the adapter holds a player, which lets onCreate for this
        // room find that player and restore its row.
        if (mAdapter.mMusicService != null) {
            getAudioManager().setRoomNumber(mRoomNumber);
        }
        // Hands the playback to the audio manager, so it goes on.
        mAdapter.onDestroy();
        super.onDestroy();
    }

    public AudioManager getAudioManager() {
        return ((SmartMansionApplication) getApplication()).getAudioManager();
    }

    /** Stops the playback left by an earlier screen, so that two never play at once. */
    public void manageAudioPlaybackForStop() {
        MusicService heldService = getAudioManager().getService(IConstants.SUBSTOP_PLAYBACK);
        // The adapter's own player is kept; any other held player is destroyed and its key set to
        // null, so later getService calls return null.
        if (heldService != null && heldService != mAdapter.mMusicService) {
            heldService.destroy();
            getAudioManager().addService(IConstants.SUBSTOP_PLAYBACK, null);
        }
    }

    public void notifyMediaStateUpdate(boolean playing, String substopName) {
        // With no player or a stopped one the notification is removed; otherwise it shows the room
        // title and substop name, with a pause icon while playing and a play icon otherwise.
        if (mAdapter.mMusicService == null || mAdapter.mMusicService.getState() == State.Stopped) {
            mNotificationsUtils.cancelMediaNotification();
        } else {
            mNotificationsUtils.notifyMediaStateUpdate(mRoomTitle, substopName,
                    playing ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play, true);
        }
    }

    public boolean isVisitTranscript() {
        return mVisitTranscript;
    }

    public void setVisitTranscript(boolean visitTranscript) {
        mVisitTranscript = visitTranscript;
    }

    public void zoomImageFromThumb(View thumbView, String imagePath) {
        // Loads the full picture into the overlay view, which onCreate set to hide itself on a
        // tap.
        Glide.with(this).load(imagePath).into(mExpandedImage);
        mExpandedImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void rateApplication() {
        // Opens the store listing for this package through a market URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
    }

    @Override
    public void provideFeedback() {
        // A mailto URI with no address leaves the recipient to the user's mail app; the subject is
        // the app name.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)));
    }

    @Override
    public void noThanks() {
        // The dialog closes by itself; it asks again next time.
    }
}
