/*
 * Wraps CMPAnalyticsManager in static calls that all use one stored Activity, after first setting
 * some AppsFlyer options directly. initCMPAnalyticsSDK must run first: it stores the Activity,
 * builds the JSON config, initializes both SDKs, turns on debug logging and starts tracking. Until
 * it runs, the other methods pass a null Activity.
 */
package com.syverel.analytics;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;

public class Analytics {
    private static Activity sActivity;

    public static void initCMPAnalyticsSDK(Activity activity, String umengAppId, String appsFlyerDevKey){
        AppsFlyerLib.getInstance().setCollectIMEI(false); // Disable IMEI collection
        AppsFlyerLib.getInstance().setCollectAndroidID(false); // Disable Android ID collection
        //run in debug mode
        AppsFlyerLib.getInstance().setDebugLog(true);
        sActivity = activity;

        // The values are inserted unescaped, so a quote in either one breaks the JSON, and initSDK
        // then goes on with an empty model.
        String param = "{"
                + "\"" + CMPAnalyticsManager.UMENG_KEY_NAME_APPID + "\": \"" + umengAppId + "\","
                + "\"" + CMPAnalyticsManager.AppsFlyer_KEY_NAME_DEVENV + "\": \"" + appsFlyerDevKey + "\""
                + "}";
        CMPAnalyticsManager.initSDK(sActivity, param);
        CMPAnalyticsManager.enableDebugLog(true);
        track();
    }

    public static void track(){
        CMPAnalyticsManager.track(sActivity);
    }

    public static void stopTrack(){
        CMPAnalyticsManager.stopTrack(sActivity);
    }

    public static void onPause(){
        CMPAnalyticsManager.onPause(sActivity);
    }

    public static void onResume(){
        CMPAnalyticsManager.onResume(sActivity);
    }

    public static String getAppsFlyerUID(){
        return AppsFlyerLib.getInstance().getAppsFlyerUID(sActivity);
    }
}
