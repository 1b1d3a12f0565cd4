/*
 * Gives every IAds method a do-nothing default so that ad classes override only what they need.
 * Lifecycle hooks are empty, and onBackPressed, activityResult, canShow and show return false. It
 * also offers a paired volume helper that lowers the music stream and later restores it, sharing
 * the saved level in one field.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class BaseAds implements IAds {

    /**
     * Music-stream volume saved by reduceVolume for recoverVolume to restore; it stays 0 until
     * reduceVolume has read it.
     */
    private int mOriVolume;
    
    @Override
    public void onCreate(Activity activity) {
        
    }
    
    @Override
    public void onStart(Activity activity) {
        
    }
    
    @Override
    public void onStop(Activity activity) {
        
    }
    
    @Override
    public void onResume(Activity activity) {
        
    }
    
    @Override
    public void onPaused(Activity activity) {
        
    }
    
    @Override
    public boolean onBackPressed() {
        return false;
    }
    
    @Override
    public void onDestroy(Activity activity) {
        
    }
    
    @Override
    public boolean activityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
    
    @Override
    public boolean canShow(int shouldShow) {
        return false;
    }
    
    @Override
    public boolean show(int shouldShow) {      
        return false;
    }
    
    @Override
    public void prepare() {
        
    }

    @Override
    public void setListener(IAdListener listener) {

    }
    
    /**
     * Restores the level saved by the most recent reduceVolume, so the two calls belong in pairs.
     * Any failure is silently ignored.
     */
    public void recoverVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mOriVolume,
                    AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
        } catch (Exception e) {
        }
    }

    public void reduceVolume(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);

            mOriVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mOriVolume > 0) {
                // Lowers the volume by two steps but never below 1. For example, 5 becomes 3, 2
                // becomes 1 and 1 stays 1; a stream already at 0 is left alone.
                int nVolume = Math.max(mOriVolume - 2, 1);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVolume,
                        AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            }
        } catch (Exception e) {
        }
    }
}
