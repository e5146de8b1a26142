/*
 * Robolectric tests for the substop screen, driving the real activity, its list adapter and the
 * playback service that the application keeps. Before each test, `putTour` writes a 64x32 PNG to
 * the cache directory. It then inserts two rooms and four substops through `TourData` and gives
 * each path in `AUDIO` a 10-second duration in the shadow media player. `open` builds the activity
 * for one room number and stores it in `controller`, which every row, player and dialog helper
 * reads, so a test must call `open` before those helpers. Each interaction is followed by `idle`,
 * which drains or advances the paused main looper so that posted UI and playback work has run
 * before the assertions.
 */
package com.belritix.smartmansions;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.fragments.RatingDialogFragment;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.instrumentation.Instrumentation;
import com.belritix.smartmansions.musicplayer.MusicPlayerListener.State;
import com.belritix.smartmansions.musicplayer.MusicService;
import com.belritix.smartmansions.tools.SubstopsListAdapter;
import com.belritix.smartmansions.ui.gui.activities.MediaPlayerActivity;
import com.zalnenor.android.notification.NotificationsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SubstopActivityTest {

    /**
     * Each path gets a 10000 ms duration in `putTour`, and index 1 is the one made unreadable in
     * the failing-audio test. The video path of substop 3 is not in this array, so no media info
     * is registered for it.
     */
    private static final String[] AUDIO = {"/tour/101-1.mp3", "/tour/101-2.mp3", "/tour/102-1.mp3"};

    /**
     * Set by `open`, and replaced when a test opens a second room, so the helpers always see the
     * most recently opened activity.
     */
    private ActivityController<SubstopActivity> controller;

    /** Rooms 101 (two audio substops and a video) and 102, with 10 s audio files. */
    @Before
    public void putTour() throws IOException {
        // A 64x32 bitmap, so the thumbnail test can check width = 2 * height (64 = 2 * 32).
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "entrance.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The last argument is false for rooms 101 and 102, so neither asks for the rating dialog;
        // only room 103, added later, does.
        TourData.room("101", "Great Hall", "First Floor", 1, false, null, false);
        TourData.room("102", "Library", "First Floor", 2, false, null, false);
        TourData.substop("101", "1", "Entrance", AUDIO[0], picture.getPath(), "Entrance transcript");
        // Points at an image file that is never written, so the thumbnail test can check that this
        // row's loading view still ends up hidden.
        TourData.substop("101", "2", "Staircase", AUDIO[1], "/tour/missing.png", "Staircase transcript");
        // The `.mp4` path, with no image or transcript, is what the video test taps to launch the
        // full-screen player.
        TourData.substop("101", "3", "Film", "/tour/101-3.mp4", null, null);
        TourData.substop("102", "1", "Shelves", AUDIO[2], null, null);
        for (String path : AUDIO) {
            // `MediaInfo(10000, 0)` gives a 10000 ms duration and no preparation delay, which is
            // why waits of 11000 ms run a clip to its end.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        }
    }

    /** Opens a room's substops as the map list does. */
    private SubstopActivity open(String room) {
        // `setup()` takes the activity through create, start, resume and visible, with the room
        // number passed as the intent extra.
        controller = Robolectric.buildActivity(SubstopActivity.class,
                new Intent().putExtra(IConstants.EXTRA_ROOM_NUMBER, room)).setup();
        // Runs tasks posted during setup, so list rows exist before the helpers read them.
        idle(0);
        return controller.get();
    }

    private static void idle(long ms) {
        // `idleFor` advances the paused looper's clock by `ms` and runs every task due by then;
        // with 0 it runs only the tasks already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View row(int position) {
        // `position` is a child index of the `ListView`, which matches the adapter position only
        // while the list starts at its first row.
        return ((ListView) controller.get().findViewById(R.id.substop_list)).getChildAt(position);
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
        // Draining the looper after the click lets the work it posts (playback start, icon
        // changes, activity launches) happen before the caller asserts.
        idle(0);
    }

    private int toggleIcon(int position) {
        // `getCreatedFromResId` returns the drawable resource the background was loaded from, so
        // icons are compared as `R.drawable` ids.
        return shadowOf(row(position).findViewById(R.id.substop_audio_toggle).getBackground()).getCreatedFromResId();
    }

    private SeekBar bar(int position) {
        return row(position).findViewById(R.id.substop_audio_progress_bar);
    }

    private MusicService player() {
        ListView list = controller.get().findViewById(R.id.substop_list);
        // Reads the adapter's `mMusicService` field directly; it is null for a room whose audio
        // has not been started or attached (see room 102 below).
        return ((SubstopsListAdapter) list.getAdapter()).mMusicService;
    }

    @Test
    public void rowsShowTheirThumbnailAndNumberedName() throws InterruptedException {
        open("101");
        assertEquals("1 Entrance", ((TextView) row(0).findViewById(R.id.substop_title)).getText().toString());
        // Thumbnails finish off the main thread, so this polls up to 250 times with real 20 ms
        // sleeps (about 5 s at most), draining the looper each time until both rows' loading views
        // are `GONE`.
        for (int i = 0; i < 250 && (row(0).findViewById(R.id.loading).getVisibility() != View.GONE
                || row(1).findViewById(R.id.loading).getVisibility() != View.GONE); i++) {
            Thread.sleep(20);
            idle(0);
        }
        Drawable thumbnail = ((ImageView) row(0).findViewById(R.id.substop_image_view)).getDrawable();
        // The decoded 64x32 picture has intrinsic width 64 = 2 * 32.
        assertEquals(2 * thumbnail.getIntrinsicHeight(), thumbnail.getIntrinsicWidth());
        assertEquals(View.GONE, row(1).findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void audioPlaysPausesResumesSeeksAndSwitchesRows() {
        open("101");
        tap(0, R.id.substop_audio_toggle);
        // Advancing 2500 ms of looper time while playing should move the seek bar to at least 2000
        // of its 10000 maximum.
        idle(2500);
        MusicService first = player();
        assertEquals(State.Playing, first.getState());
        assertEquals(R.drawable.icon_pause, toggleIcon(0));
        assertEquals(10000, bar(0).getMax());
        assertTrue(bar(0).getProgress() >= 2000);
        // Index 0 is the first log line under the instrumentation tag, written by this first
        // toggle with substop number 1.
        assertEquals("Toggle Substop Audio: 1", ShadowLog.getLogsForTag(Instrumentation.TAG).get(0).msg);

        tap(0, R.id.substop_audio_toggle);
        assertEquals(State.Paused, first.getState());
        assertEquals(R.drawable.icon_play, toggleIcon(0));
        tap(0, R.id.substop_audio_toggle);
        assertEquals(State.Playing, first.getState());

        // `setProgress` alone does not seek; the stop-tracking callback below is what applies the
        // new position to the service.
        bar(0).setProgress(7000);
        shadowOf(bar(0)).getOnSeekBarChangeListener().onStopTrackingTouch(bar(0));
        idle(0);
        assertTrue(first.getCurrentPlayPosition() >= 7000);

        // Starting another row stops the first service, and `player()` then returns a different
        // playing instance.
        tap(1, R.id.substop_audio_toggle);
        assertEquals(State.Stopped, first.getState());
        assertEquals(R.drawable.icon_play, toggleIcon(0));
        assertEquals(State.Playing, player().getState());
        assertEquals(R.drawable.icon_pause, toggleIcon(1));

        // 11000 ms passes the 10000 ms duration, so the clip ends and the row returns to the play
        // icon.
        idle(11000);
        assertEquals(State.Stopped, player().getState());
        assertEquals(R.drawable.icon_play, toggleIcon(1));
    }

    @Test
    public void audioThatCannotBeReadLeavesTheRowStopped() {
        // Makes setting the data source for substop 2's audio throw, so the toggle must leave the
        // service stopped.
        ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO[1]), new IOException("no such file"));
        open("101");
        tap(1, R.id.substop_audio_toggle);
        assertEquals(State.Stopped, player().getState());
        assertEquals(R.drawable.icon_play, toggleIcon(1));
    }

    @Test
    public void audioGoesOnAfterLeavingAndTheReopenedRoomControlsIt() {
        open("101");
        tap(1, R.id.substop_audio_toggle);
        // Tears the activity down fully; the following assertions show playback continues, because
        // the application's audio manager holds the service.
        controller.pause().stop().destroy();
        idle(1000);
        SmartMansionApplication app = (SmartMansionApplication) RuntimeEnvironment.getApplication();
        MusicService held = app.getAudioManager().getService(IConstants.SUBSTOP_PLAYBACK);
        assertEquals(State.Playing, held.getState());

        open("101");
        // Reopening the same room attaches the held service and restores the pause icon only on
        // the row that was playing.
        assertSame(held, player());
        assertEquals(R.drawable.icon_pause, toggleIcon(1));
        assertNotEquals(R.drawable.icon_pause, toggleIcon(0));
        tap(1, R.id.substop_audio_toggle);
        assertEquals(State.Paused, held.getState());
        tap(1, R.id.substop_audio_toggle);
        // Leaves the held service playing after the second toggle resumed it.
        controller.pause().stop().destroy();

        open("102");
        // A different room's adapter does not attach the held service until its own audio is
        // started.
        assertNull(player());
        tap(0, R.id.substop_audio_toggle);
        // Starting room 102's audio stops the held service and creates a new one.
        assertEquals(State.Stopped, held.getState());
        assertNotSame(held, player());
        assertEquals(State.Playing, player().getState());
    }

    @Test
    public void videoOpensTheFullScreenPlayerWhichClosesAtTheEnd() {
        SubstopActivity activity = open("101");
        tap(0, R.id.substop_audio_toggle);
        tap(2, R.id.substop_audio_toggle);
        shadowOf(bar(0)).getOnSeekBarChangeListener().onStopTrackingTouch(bar(0));
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("/tour/101-3.mp4", video.getStringExtra("extra_media_url"));
        // Asserted true here, with row 0's audio started just before the video row was tapped.
        assertTrue(video.getBooleanExtra("extra_media_is_playing", false));
        // The calling activity stays at no-sensor orientation while the video runs, and returns to
        // unspecified once the result arrives below.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR, activity.getRequestedOrientation());

        MediaPlayerActivity player = Robolectric.buildActivity(MediaPlayerActivity.class, video).setup().get();
        // The player's video view is the first child of the content root.
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("/tour/101-3.mp4", shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        // Simulates the end of the video; the player activity then finishes itself.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());

        // Delivers the player's result to the substop activity, which is what restores its
        // orientation.
        shadowOf(activity).receiveResult(video, Activity.RESULT_CANCELED, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void transcriptOpensOneAtATime() {
        SubstopActivity activity = open("101");
        tap(0, R.id.substop_more_menu_button);
        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals("Entrance transcript", popup.getStringExtra(TranscriptPopupActivity.EXTRA_TRANSCRIPT));
        tap(1, R.id.substop_more_menu_button);
        // While a transcript popup is open, a second tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        TranscriptPopupActivity shown = Robolectric.buildActivity(TranscriptPopupActivity.class, popup).setup().get();
        assertEquals("Entrance transcript", ((TextView) shown.findViewById(R.id.transcript_text)).getText().toString());
        shown.findViewById(R.id.transcript_close).performClick();
        assertTrue(shown.isFinishing());
        // Returning the popup's result re-enables the transcript buttons, so row 1 can now open
        // its own transcript.
        shadowOf(activity).receiveResult(popup, Activity.RESULT_CANCELED, null);
        tap(1, R.id.substop_more_menu_button);
        assertEquals("Staircase transcript",
                shadowOf(activity).getNextStartedActivity().getStringExtra(TranscriptPopupActivity.EXTRA_TRANSCRIPT));
    }

    @Test
    public void enlargedImageShowsOverTheListAndClosesOnTap() {
        SubstopActivity activity = open("101");
        View enlarged = activity.findViewById(R.id.expanded_image);
        tap(0, R.id.substop_enlarge_button);
        assertEquals(View.VISIBLE, enlarged.getVisibility());
        assertEquals("Enlarge Substop Image: 1", ShadowLog.getLogsForTag(Instrumentation.TAG).get(0).msg);
        enlarged.performClick();
        assertEquals(View.GONE, enlarged.getVisibility());
    }

    private static Notification mediaNotification() {
        NotificationManager manager = (NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Looked up by the fixed media notification id; null once no such notification is posted.
        return shadowOf(manager).getNotification(NotificationsUtils.MEDIA_NOTIFICATION_ID);
    }

    private static PendingIntent button(Notification notification, String action) {
        // Only the first action is checked; its saved intent's action shows whether the button
        // currently stops or resumes audio.
        PendingIntent intent = notification.actions[0].actionIntent;
        assertEquals(action, shadowOf(intent).getSavedIntent().getAction());
        return intent;
    }

    @Test
    public void notificationFollowsPlaybackAndItsButtonPausesAndResumes() throws Exception {
        open("101");
        tap(0, R.id.substop_audio_toggle);
        Notification playing = mediaNotification();
        assertEquals("Great Hall", playing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("1 Entrance", playing.extras.getString(Notification.EXTRA_TEXT));

        // Sending the pending intent and draining the looper lets the activity handle the stop
        // action, which pauses rather than stops.
        button(playing, SubstopActivity.ACTION_STOP_AUDIO).send();
        idle(0);
        assertEquals(State.Paused, player().getState());
        button(mediaNotification(), SubstopActivity.ACTION_RESUME_AUDIO).send();
        idle(0);
        assertEquals(State.Playing, player().getState());

        idle(11000);
        // After the 10 s clip ends, the media notification is removed.
        assertNull(mediaNotification());
    }

    private DialogFragment ratingDialog() {
        return (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.TAG);
    }

    private Intent tapRatingButton(int id) {
        // Room 103 is the only one with rate-and-review set, and opening it shows the rating
        // dialog.
        TourData.room("103", "Ballroom", "First Floor", 3, false, null, true);
        SubstopActivity activity = open("103");
        ratingDialog().getDialog().findViewById(id).performClick();
        idle(0);
        // Every rating button dismisses the dialog before any other result is checked.
        assertNull(ratingDialog());
        // Null when the tapped button started no activity, which is what
        // `laterOnlyClosesTheDialog` relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void ratingDialogShowsOnlyForARoomThatAsksForIt() {
        open("101");
        assertNull(ratingDialog());
        TourData.room("103", "Ballroom", "First Floor", 3, false, null, true);
        open("103");
        assertTrue(ratingDialog().getDialog().isShowing());
    }

    @Test
    public void rateOpensTheStorePage() {
        Intent store = tapRatingButton(R.id.rate_play_store);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The view intent must target the store page of the app's own package id.
        assertEquals(Uri.parse("market://details?id=com.belritix.smartmansions"), store.getData());
    }

    @Test
    public void feedbackOpensAnEmailAboutTheApp() {
        Intent email = tapRatingButton(R.id.feedback);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Smart Mansions", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void laterOnlyClosesTheDialog() {
        // The "later" button starts no activity, so the next started intent is null.
        assertNull(tapRatingButton(R.id.show_later));
    }
}
