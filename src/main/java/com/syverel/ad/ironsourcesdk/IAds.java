/*
 * Each format's object takes a listener, loads through requestAd, answers isCanShow and shows, and
 * receives the host activity's lifecycle, back press and activity results as they are forwarded to
 * it.
 */
package com.syverel.ad.ironsourcesdk;

import android.app.Activity;
import android.content.Intent;

/**
 * One ad format of a network: request, readiness, show, and the activity lifecycle.
 */
public interface IAds {
    public void setListener(IAdListener listener);
    public boolean isCanShow();
    public void show();
    public void requestAd();
    public void onStart(Activity activity);
    public void onCreate(Activity activity);
    public void onResume(Activity activity);
    public void onPaused(Activity activity);
    public void onStop(Activity activity);
    public void onDestroy(Activity activity);
    public boolean onBackPressed();
    public boolean activityResult(int requestCode, int resultCode, Intent data);
}
