/*
 * Writes a track duration and a playback position onto a SeekBar, then shows the pause icon on an
 * optional ImageView. run only reads the last values passed to setParams, so setParams must be
 * called before each run. The seek bar's maximum is updated on every run, but its progress is left
 * alone while mTrackingTouchFlag is true.
 */
package com.belritix.smartmansions.musicplayer;

import android.widget.ImageView;
import android.widget.SeekBar;

import com.belritix.smartmansions.R;
import com.belritix.smartmansions.utils.FileLog;

/** 
 * To handle progress bar of sound player.
 */
public class PlayerProgressRunnable implements Runnable {
    
    private int mDuration;
    
    private int mCurrentPosition;
    
    public SeekBar mBarToUpdate;
    
    public ImageView mImageToUpdate;

   /**
    * When true, run keeps updating the bar's maximum but does not move its progress.
    */
   public boolean mTrackingTouchFlag = false;       
    
    public PlayerProgressRunnable(SeekBar seekBar, ImageView imageview)
    {    	
    	// seekBar.getId() is called here, so the constructor requires a non-null SeekBar even
    	// though run null-checks mBarToUpdate.
    	FileLog.d("", "Progress bar to update mBarToUpdate :" + seekBar.getId());
        mBarToUpdate = seekBar;
        mImageToUpdate = imageview;
    }
    
    public void setParams(int duration,int currentPosition)
    {
        mDuration = duration;
        mCurrentPosition = currentPosition;
    }

    @Override
    public void run() 
    {
        if(null!=mBarToUpdate)
        {
            FileLog.d("DEBUGGING", "Updating bar in run method to update mBarToUpdate :" + mBarToUpdate.getId());
            mBarToUpdate.setMax(mDuration);
        }
        
        if(null!=mBarToUpdate && !mTrackingTouchFlag)
        {
            mBarToUpdate.setProgress(mCurrentPosition);
        }
        if (null != mImageToUpdate)
            mImageToUpdate.setBackgroundResource(R.drawable.icon_pause);
    }
}
