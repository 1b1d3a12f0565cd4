package com.ixvotec;

import android.app.Activity;
import android.content.Intent;

/**
 * Lifecycle and show hooks of an ad manager, as CMPAdmobManager takes them from the game.
 */
public interface IAds {
    public void onCreate(Activity activity, String admobAppId, boolean gdprConsent);
    public void onStart(Activity activity);
    public void onResume(Activity activity);
    public void onPaused(Activity activity);
    public void onStop(Activity activity);
    public void onDestroy(Activity activity);
    public void prepare();
    public boolean activityResult(int requestCode, int resultCode, Intent data);
    public boolean canShow(int direction);
    public boolean show(int direction, int where);
    public boolean onBackPressed();
    public void setListener(IAdListener listener);
}
