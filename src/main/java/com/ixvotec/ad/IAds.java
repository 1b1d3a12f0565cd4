package com.ixvotec.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle and show hooks of the singleton ad wrappers; BaseAds gives every one a default.
 */
public interface IAds {
    public void onCreate(Activity activity);
    public void onStart(Activity activity);
    public void onStop(Activity activity);
    public void onResume(Activity activity);
    public void onPaused(Activity activity);
    public boolean onBackPressed();
    public void onDestroy(Activity activity);
    public boolean activityResult(int requestCode, int resultCode, Intent data);
    public boolean canShow(int shouldShow);
    public boolean show(int shouldShow);
    public void prepare();
    public void setListener(IAdListener listener);
}
