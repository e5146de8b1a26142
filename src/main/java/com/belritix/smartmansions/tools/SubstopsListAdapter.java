/*
 * Binds a list of mansion substops to rows that each show a thumbnail, a numbered title, an audio
 * toggle with a seek bar, a transcript button and an optional enlarge button. Only one row plays
 * at a time: tapping a row's toggle stops and destroys the previous MusicService, then either
 * opens a full-screen video player or creates a fresh service for the new row. A shared
 * PlayerProgressRunnable is pointed at the playing row's seek bar and toggle image, and each bind
 * re-points or detaches it as rows are recycled. Service callbacks flow back through the
 * MusicPlayerListener methods and update the icons and the host SubstopActivity. When a
 * SubstopActivity hosts the adapter, onDestroy parks the service in that activity's audio manager,
 * and resumeMusicView takes it back when the playing row is bound again.
 */
package com.belritix.smartmansions.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belritix.smartmansions.R;
import com.belritix.smartmansions.SubstopActivity;
import com.belritix.smartmansions.TranscriptPopupActivity;
import com.belritix.smartmansions.app.SmartMansionApplication;
import com.belritix.smartmansions.data.TMansionSubstop;
import com.belritix.smartmansions.displayingbitmaps.glide.GlideHelper;
import com.belritix.smartmansions.instrumentation.IConstants;
import com.belritix.smartmansions.musicplayer.MusicPlayerListener;
import com.belritix.smartmansions.musicplayer.MusicService;
import com.belritix.smartmansions.musicplayer.PlayerProgressRunnable;
import com.belritix.smartmansions.ui.gui.activities.MediaPlayerActivity;
import com.belritix.smartmansions.utils.FileLog;
import com.belritix.smartmansions.utils.typeface.TypefaceUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class SubstopsListAdapter extends ArrayAdapter<TMansionSubstop> implements View.OnClickListener, MusicPlayerListener, SeekBar.OnSeekBarChangeListener {
    public static final String TAG = "SubstopsListAdapter :-";
    /**
     * Same list object handed to ArrayAdapter; getCount and every position lookup read it, and
     * onDestroy drops it.
     */
    private ArrayList<TMansionSubstop> mListData;
    /**
     * Item of the row most recently passed to getView, read by setupView during that same bind.
     */
    private TMansionSubstop mListItem;
    private ViewHolder mViewHolder;
    private final Handler mHandler = new Handler();
    private TMansionSubstop mSelectedSubstop;
    /**
     * Index of the row whose media is active; -1 means no row is playing.
     */
    private int mPlayingPosition = -1;
    private PlayerProgressRunnable mPlayerProgressRunnable;
    private Activity activity;
    /**
     * Last play position reported by the service, used to restore the seek bar when the playing
     * row is rebound.
     */
    private int mCurrentPosition;
    /**
     * "number name" label of the row started last, passed to the activity on each state change.
     */
    private String selectedSubStopName = "";
    public MusicService mMusicService;
    private GlideHelper mGlideHelper;
    /**
     * Thumbnail target size computed once in initGlid from the screen metrics.
     */
    private int mExpectedHeight;
    private int mExpectedWidth;

    public SubstopsListAdapter(Activity activity, int resource, ArrayList<TMansionSubstop> dataList) {
        super(activity, resource, dataList);
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes to it show up in getCount and
        // in position lookups.
        mListData = dataList;
        initGlid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stores the current item in a field because setupView reads mListItem rather than taking
        // the item as a parameter.
        mListItem = mListData.get(position);
        this.mViewHolder = new ViewHolder();

        // New rows look up their child views once, wire click listeners and keep the holder as the
        // row tag; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.substops_list_item, parent, false);

            mViewHolder.mSubstopIcon = convertView.findViewById(R.id.substop_image_view);
            mViewHolder.mSubstopIconLoader = convertView.findViewById(R.id.loading);
            mViewHolder.mTooglePlaybackButton = convertView.findViewById(R.id.substop_audio_toggle);
            mViewHolder.mMoreIconButton = convertView.findViewById(R.id.substop_more_menu_button);
            mViewHolder.mMusicProgressBar = convertView.findViewById(R.id.substop_audio_progress_bar);
            mViewHolder.mSubstopTitle = convertView.findViewById(R.id.substop_title);
            mViewHolder.mEnlargeIcon = convertView.findViewById(R.id.substop_enlarge_button);

            mViewHolder.mTooglePlaybackButton.setOnClickListener(this);
            mViewHolder.mMoreIconButton.setOnClickListener(this);
            // Runs only when a row is first inflated, so the enlarge button's visibility follows
            // the item the row was inflated for.
            enableImageZoomFeatureIfNeeded(convertView, mListItem);

            convertView.setTag(mViewHolder);
            FileLog.d(TAG, "Progress bar initialized mMusicProgressBar :" + mViewHolder.mMusicProgressBar.getId());
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        setupView(mViewHolder, position);

        return convertView;
    }

    private void enableImageZoomFeatureIfNeeded(final View convertView, final TMansionSubstop listItem) {
        // The enlarge button and thumbnail tap are enabled only when the resource flag is on and
        // the item is not a video; otherwise the button is hidden.
        if (convertView.getResources().getBoolean(R.bool.enable_image_zoom_feature) && !isVideoPath(listItem)) {
            mViewHolder.mEnlargeIcon.setOnClickListener(this);
            mViewHolder.mEnlargeIcon.setVisibility(View.VISIBLE);
            mViewHolder.mSubstopIcon.setOnClickListener(this);
        } else {
            mViewHolder.mEnlargeIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Treats an item as video when its audio path contains "mp4" anywhere, for example
     * "tour/room1.mp4"; a null item or empty path counts as audio.
     */
    private boolean isVideoPath(final TMansionSubstop listItem) {
        if (listItem == null) return false;
        final String audioPath = listItem.getAudioPath();
        return !TextUtils.isEmpty(audioPath) && audioPath.contains("mp4");
    }

    private void setupView(ViewHolder viewHolder, int a_Position) {
        loadImageIntoView(
                mListItem.getImagePath(),
                viewHolder.mSubstopIcon,
                mExpectedWidth,
                mExpectedHeight,
                viewHolder.mSubstopIconLoader
        );
        // The thumbnail uses a keyed tag because onClick reads it by R.id.substop_image_view,
        // while the enlarge button uses the plain tag.
        mViewHolder.mSubstopIcon.setTag(R.id.substop_image_view, a_Position);
        viewHolder.mEnlargeIcon.setTag(a_Position);
        viewHolder.mSubstopTitle.setText(mListItem.getSubstopNumber() +" " + mListItem.getSubstopName());
        TypefaceUtils.setTypeFace(mViewHolder.mSubstopTitle, 0);

        FileLog.d(TAG, "Passing Progress bar to pause button mMusicProgressBar :" + mViewHolder.mMusicProgressBar.getId());
        // The row is the playing one but this adapter has no progress runnable yet, so the running
        // service is fetched from the activity and attached to this row's views.
        if (a_Position == mPlayingPosition && mPlayerProgressRunnable == null) {
            FileLog.e(TAG, "playing position :" + mPlayingPosition+"a_Position :" +a_Position);
            resumeMusicView(mViewHolder.mMusicProgressBar, mViewHolder.mTooglePlaybackButton);
        } else if(a_Position == mPlayingPosition && mPlayerProgressRunnable != null) {
            FileLog.e(TAG, "playing position :" + mPlayingPosition+"a_Position :" +a_Position);
            if (isVideoPath(mListItem)) {
                FileLog.e(TAG, "playing position :" + mPlayingPosition + " is of video item");
            } else {
                // Rows are recycled, so the runnable is re-pointed at whichever views now show the
                // playing position, and the last reported progress is restored.
                mPlayerProgressRunnable.mBarToUpdate = mViewHolder.mMusicProgressBar;
                mPlayerProgressRunnable.mImageToUpdate = mViewHolder.mTooglePlaybackButton;
                mViewHolder.mMusicProgressBar.setProgress(mCurrentPosition);
                mViewHolder.mTooglePlaybackButton.setBackgroundResource(R.drawable.icon_pause);
            }
        } else if (mPlayerProgressRunnable != null && a_Position != mPlayingPosition) {
            FileLog.e(TAG, "playing position :" + mPlayingPosition+"a_Position :" +a_Position);
            // Reset all other music player views.
            mViewHolder.mMusicProgressBar.setProgress(0);
            mViewHolder.mTooglePlaybackButton.setBackgroundResource(R.drawable.icon_play);
            // If this recycled row's views were the runnable's targets, they are detached so
            // progress for the playing item is no longer drawn into a row showing another item.
            if (mPlayerProgressRunnable.mBarToUpdate == mViewHolder.mMusicProgressBar) {
                mPlayerProgressRunnable.mBarToUpdate = null;
            }
            if (mPlayerProgressRunnable.mImageToUpdate == mViewHolder.mTooglePlaybackButton) {
                mPlayerProgressRunnable.mImageToUpdate = null;
            }
        }

        // The toggle's tag carries this row's seek bar and image so a click can start playback
        // straight into them.
        mViewHolder.mTooglePlaybackButton.setTag(new ViewTag(a_Position, mViewHolder.mMusicProgressBar, mViewHolder.mTooglePlaybackButton));
        mViewHolder.mMoreIconButton.setTag(a_Position);

    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    static class ViewHolder {
        ImageView mSubstopIcon;
        ProgressBar mSubstopIconLoader;
        SeekBar mMusicProgressBar;
        TextView mSubstopTitle;
        ImageView mTooglePlaybackButton;
        ImageView mMoreIconButton;
        ImageView mEnlargeIcon;
    }

    /**
     * Click payload for the toggle button: the row position plus the views that playback for that
     * row should update.
     */
    public static class ViewTag {
        int position;
        SeekBar progress;
        ImageView togglePlayback;

        ViewTag(int a_Position, SeekBar a_Progress, ImageView a_TogglePlayback) {
            FileLog.d(TAG, "Initializing Progress bar inside ViewTag :" + a_Progress.getId() + " a_TogglePlayback:" +a_TogglePlayback.getId());
            this.position = a_Position;
            this.progress = a_Progress;
            this.togglePlayback = a_TogglePlayback;
        }
    }

    /**
     * Reattaches to the service stored in the activity's audio manager under SUBSTOP_PLAYBACK,
     * seeds the runnable with its duration and current position, and syncs the icon; when the host
     * is not a SubstopActivity, it only resets the bar.
     */
    private void resumeMusicView(SeekBar progressBar, ImageView togglePlayback) {
        FileLog.d(TAG, "resumeMusicView progressBar - " + progressBar + " and togglePlayback -" + togglePlayback);
        if (progressBar == null) return;

        progressBar.setOnSeekBarChangeListener(this);
        progressBar.setProgress(0);
        // A max of 0 empties the bar until the runnable receives the real duration.
        progressBar.setMax(0);

        if (activity instanceof SubstopActivity) {
            MusicService playerService =  ((SubstopActivity) activity).getAudioManager().getService(IConstants.SUBSTOP_PLAYBACK);
            setMusicService(playerService, progressBar, togglePlayback);
            ((SubstopActivity) activity).getAudioManager().setSubstopIndex(mPlayingPosition);
            mPlayerProgressRunnable = new PlayerProgressRunnable(progressBar, null);
            mPlayerProgressRunnable.mBarToUpdate = progressBar;
            mPlayerProgressRunnable.mImageToUpdate = togglePlayback;
            mPlayerProgressRunnable.setParams(playerService.getProperDuration(), playerService.getCurrentPlayPosition());
            // Pushes the seeded duration and position into the bar at once instead of waiting for
            // the next progress callback.
            activity.runOnUiThread(mPlayerProgressRunnable);
            updatePlayPauseMusicPlayerButton(mPlayerProgressRunnable.mBarToUpdate, mPlayerProgressRunnable.mImageToUpdate);
        }

    }

    /**
     * Resets the row's bar, registers a new MusicService with this adapter as listener and creates
     * a runnable targeting the row; playback itself is started later by the caller.
     */
    private void initMusicView(SeekBar a_ProgressBar, ImageView a_TogglePlayback) {
        FileLog.d(TAG, "initMusicView a_ProgressBar - " + a_ProgressBar + " and a_TogglePlayback -" + a_TogglePlayback);
        if (a_ProgressBar == null) return;

        a_ProgressBar.setOnSeekBarChangeListener(this);
        a_ProgressBar.setProgress(0);
        a_ProgressBar.setMax(0);
        setMusicService(new MusicService(this.activity), a_ProgressBar, a_TogglePlayback);
        mPlayerProgressRunnable = new PlayerProgressRunnable(a_ProgressBar, a_TogglePlayback);
    }

    @Override

    public void onClick(View view) {
        int id = view.getId();
        FileLog.d(TAG, "onClick called" + id);

        // Dispatches on the clicked view's id; each branch reads the row position from the tag
        // that setupView stored.
        if (id == R.id.substop_audio_toggle) {
            ViewTag viewTag  = (ViewTag) view.getTag();
            // The activity handles its own stop audio before the row's playback is toggled.
            if (activity instanceof SubstopActivity) {
                ((SubstopActivity) activity).manageAudioPlaybackForStop();
            }
            manageAudioPlaybackForPosition(viewTag);
        } else if (id == R.id.substop_more_menu_button) {
            Integer viewPosition = (Integer) view.getTag();
            if (viewPosition != null) {
                // TODO : Enhancement
                // Ideally it should be object composition which we should embed inside TMansionSubstop rather
                // than position index
                mSelectedSubstop = null;
                // Resolves the tapped row's item from the position tag set in setupView.
                mSelectedSubstop = mListData.get(viewPosition);
            }
            showTranscript(mSelectedSubstop.getTranscript(), mSelectedSubstop);
        } else if (id == R.id.substop_image_view) {
            Integer viewPosition = (Integer) view.getTag(R.id.substop_image_view);
            enlargeImage(view, viewPosition);
        } else if (id == R.id.substop_enlarge_button) {
            Integer viewPosition = (Integer) view.getTag();
            enlargeImage(view, viewPosition);
        }
    }

    /** Toggles play/pause music player button based on the player state. */
    private void updatePlayPauseMusicPlayerButton(SeekBar a_ProgressBar, ImageView a_TogglePlayback) {
        FileLog.d(TAG, "updatePlayPauseMusicPlayerButton a_ProgressBar - " + a_ProgressBar + " and a_TogglePlayback -" + a_TogglePlayback);
        if (a_TogglePlayback == null || mMusicService == null) return;

        // Preparing and Playing show the pause icon; any other state shows play, and Stopped also
        // empties the bar.
        if (mMusicService.getState() == State.Preparing || mMusicService.getState() == State.Playing) {
            a_TogglePlayback.setBackgroundResource(R.drawable.icon_pause);
        } else {
            // Restore back previously selected item to its default value.
            if (mMusicService.getState() == State.Stopped && a_ProgressBar != null) {
                a_ProgressBar.setProgress(0);
                a_ProgressBar.setMax(0);
            }
            a_TogglePlayback.setBackgroundResource(R.drawable.icon_play);
        }

    }

    /**
     * Detaches from the previous service so it stops calling back into this adapter, then
     * registers with the new one and syncs the icon to its state; passing null leaves no service
     * attached.
     */
    private void setMusicService(MusicService musicService, SeekBar a_ProgressBar, ImageView a_TogglePlayback) {
        if (mMusicService != null) {
            mMusicService.removeMusicPlayerListener(this);
        }
        mMusicService = null;
        mMusicService = musicService;

        if (mMusicService != null) {
            mMusicService.addMusicPlayerListener(this);
            updatePlayPauseMusicPlayerButton(a_ProgressBar, a_TogglePlayback);
        }
    }

    @Override
    public void onMusicPlayerStatusChanged(final State state) {
        // Posted to the handler created with the adapter, so the view updates run on that thread's
        // looper whatever thread the service calls from.
        mHandler.post(() -> {
            // Only Playing, Paused and Stopped are acted on, and only while a runnable exists;
            // other states leave the views unchanged.
            if ((state == State.Playing || state == State.Paused || state == State.Stopped) && mPlayerProgressRunnable != null) {
                if (state == State.Stopped) {
                    // Resets playing position on stop call.
                    setPlayingPosition(-1);
                }
                if (activity instanceof SubstopActivity) {
                    ((SubstopActivity) activity).notifyMediaStateUpdate(state == State.Playing, selectedSubStopName);
                }
                updatePlayPauseMusicPlayerButton(mPlayerProgressRunnable.mBarToUpdate, mPlayerProgressRunnable.mImageToUpdate);
            }
        });
    }

    @Override
    public void onMusicPlayerProgressChanged(String playNowDescriptionItem, int totalTime, int shiftTime) {
        // Stored even without a runnable so a later rebind of the playing row can restore this
        // position.
        mCurrentPosition = shiftTime;
        // Update progress bar and current playing time;
        if (mPlayerProgressRunnable == null) return;

        // The runnable holds totalTime and shiftTime and is run on the UI thread to apply them to
        // its current bar.
        mPlayerProgressRunnable.setParams(totalTime, shiftTime);
        activity.runOnUiThread(mPlayerProgressRunnable);
    }

    @Override
    public void onProgressChanged(SeekBar a_ProgressBar, int progress, boolean a_FromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar a_ProgressBar) {
    }

    /**
     * Seeks only when the user releases the thumb; the runnable's tracking flag is cleared first
     * and the bar's final value is sent to the service.
     */
    @Override
    public void onStopTrackingTouch(SeekBar a_ProgressBar) {
        if (mPlayerProgressRunnable != null) {
            mPlayerProgressRunnable.mTrackingTouchFlag = false;
        }
        if (mMusicService != null) {
            mMusicService.processSeekRequest(a_ProgressBar.getProgress());
        }
    }

    @Override
    public void scrollToCurrentPlayingSong(String playNowDescriptionItem) {
    }

    /**
     * Hands the live service and playing index to the activity's audio manager so a later
     * resumeMusicView can reattach; playback is not stopped here, only this adapter's listener is
     * removed.
     */
    public void onDestroy() {
        if (mMusicService != null) {
            if (activity instanceof SubstopActivity) {
                ((SubstopActivity) activity).getAudioManager().addService(IConstants.SUBSTOP_PLAYBACK, mMusicService);
                ((SubstopActivity) activity).getAudioManager().setSubstopIndex(mPlayingPosition);
            }
            mMusicService.removeMusicPlayerListener(this);
            mMusicService = null;
        }

        if (mViewHolder != null && mViewHolder.mSubstopIcon != null) {
            // Clearing the drawable releases the last bound thumbnail.
            mViewHolder.mSubstopIcon.setImageDrawable(null);
            mViewHolder = null;
        }

        if (mListItem != null) {
            mListItem = null;
        }

        if (mListData != null) {
            mListData = null;
        }
    }

    public void setPlayingPosition(int position) {
        FileLog.d(TAG, "playing position  "+ position);
        mPlayingPosition = position;
    }

    /**
     * Example: if row 2 is playing and row 5 is tapped, row 2's service is stopped and destroyed,
     * its icon is reset through the runnable, and a new service starts row 5's audio; tapping row
     * 5 again sends a pause request instead.
     */
    private void manageAudioPlaybackForPosition(ViewTag viewTag) {
        if (viewTag == null) return;

        int clickPosition = viewTag.position;
        TMansionSubstop listItem = mListData.get(viewTag.position);
        sendClickEventTracking("Toggle Substop Audio", listItem.getSubstopNumber());
        FileLog.d(TAG, "clickPosition "+ clickPosition + " and mPlayingPosition:" + mPlayingPosition);
        if (clickPosition != mPlayingPosition) {
            // Set before the old service is torn down, so the later bind check compares against
            // the new row.
            setPlayingPosition(clickPosition);
            if (mMusicService != null) {
                // The listener is removed before the stop request so a Stopped callback from the
                // old service cannot reset mPlayingPosition to -1 after it was set to the new row.
                mMusicService.removeMusicPlayerListener(this);
                mMusicService.processStopRequest();

                if (mPlayerProgressRunnable != null) {
                    // Runs while the old service is still attached, so the previous row's icon
                    // reflects the stopped state before the runnable is discarded.
                    updatePlayPauseMusicPlayerButton(mPlayerProgressRunnable.mBarToUpdate, mPlayerProgressRunnable.mImageToUpdate);
                    mPlayerProgressRunnable.mBarToUpdate = null;
                    mPlayerProgressRunnable.mImageToUpdate = null;
                    mPlayerProgressRunnable = null;
                }

                mMusicService.destroy();
                mMusicService = null;
            }

            if (isVideoPath(listItem)) {
                // Videos play in a separate activity, so no row is marked as playing.
                setPlayingPosition(-1);
                openFullScreenVideoPlayer(listItem);
            } else {
                FileLog.d(TAG, "calling initMusicView " + viewTag.position);
                initMusicView(viewTag.progress, viewTag.togglePlayback);
                selectedSubStopName = String.format("%s %s", listItem.getSubstopNumber(), listItem.getSubstopName());
                // initMusicView has just assigned mMusicService, so it is non-null here.
                mMusicService.processTogglePlaybackRequest(listItem.getAudioPath());
            }
        } else {
            if (mMusicService != null) {
                mMusicService.processPauseRequest();
            }
        }
    }

    /**
     * Opens the popup only for a non-null transcript while the activity's visit flag is set; the
     * flag is cleared first, so further taps do nothing until the activity sets it again.
     */
    private void showTranscript(String roomTranscript, TMansionSubstop listItem) {
        FileLog.d(TAG, "showTranscript for room : " + roomTranscript);
        sendClickEventTracking("View Substop Transcript", listItem.getSubstopNumber());
        if (activity instanceof SubstopActivity) {
            boolean isTouchEnabled = ((SubstopActivity) activity).isVisitTranscript();
            if (roomTranscript != null && isTouchEnabled) {
                ((SubstopActivity) activity).setVisitTranscript(false);
                TranscriptPopupActivity.launchPopupForResult(activity, roomTranscript, IConstants.REQUEST_TRANSCRIPT);
            }
        }


    }

    private void enlargeImage(View view, int viewPosition) {
        // A position of -1 means no target row, so nothing happens.
        if (viewPosition == -1) return;

        mSelectedSubstop = null;
        TMansionSubstop listItem = mListData.get(viewPosition);
        sendClickEventTracking("Enlarge Substop Image", listItem.getSubstopNumber());

        if (activity instanceof SubstopActivity) {
            ((SubstopActivity) activity).zoomImageFromThumb(view, listItem.getImagePath());
        }
    }

    /**
     * Assumes the application context is a SmartMansionApplication and records the click under the
     * given key with the substop number.
     */
    private void sendClickEventTracking(String key, String value) {
        SmartMansionApplication application = (SmartMansionApplication) activity.getApplicationContext();
        application.getInstrumentation().buttonClick(key, value);
    }

    private void initGlid() {
        // Initialise glide helper
        mGlideHelper = new GlideHelper(this.activity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // Example: on a 1080x1920 screen the thumbnail target is 360 wide and 480 high.
        mExpectedHeight = height/4;
        mExpectedWidth = width/3;
    }

    private void loadImageIntoView(final String imageUrl, final ImageView imageView, final int expectedWidth, final int expectedHeight, final ProgressBar progressBar) {
        mGlideHelper.loadLocalThumbnailBitmap(imageUrl, imageView, expectedWidth, expectedHeight, R.drawable.default_picture_nothumb,
                new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        // Both outcomes hide the loading spinner; returning false lets Glide apply
                        // the loaded image or its failure handling to the target as usual.
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        return false;
                    }
                }, false, false);
    }

    private void openFullScreenVideoPlayer(final TMansionSubstop listItem) {
        // Orientation is locked before the path check, so it changes even when no player is
        // launched.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        if (listItem != null && !TextUtils.isEmpty(listItem.getAudioPath())) {
            Intent intent = new Intent(activity, MediaPlayerActivity.class);
            // The item's audio path serves as the video URL, and the player is asked to start
            // playing immediately.
            intent.putExtra(MediaPlayerActivity.EXTRA_MEDIA_URL, listItem.getAudioPath());
            intent.putExtra(MediaPlayerActivity.EXTRA_MEDIA_IS_PLAYING, true);
            activity.startActivityForResult(intent, IConstants.REQUEST_VIDEO);
        }
    }

    /**
     * Public hook for the host to send a pause request to the current service; does nothing when
     * no service is attached.
     */
    public void toggleSubStopAudio() {
        if (mMusicService != null) {
            mMusicService.processPauseRequest();
        }
    }
}
