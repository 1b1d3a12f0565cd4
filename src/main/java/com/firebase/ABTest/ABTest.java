/*
 * Bridges Firebase Analytics and Remote Config to a caller-supplied callback. init must run first
 * because it stores the Activity, the analytics instance and the callback in static fields that
 * every other method reads. postEvent flattens a JSON object into a Bundle of strings and logs it
 * as an analytics event. getConfig configures Remote Config, sets defaults from a resource ID,
 * then fetches and activates; on completion postConfig reads two fixed keys and passes them to the
 * callback as one JSONObject.
 */
package com.firebase.ABTest;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTest {

    /**
     * Shared static state set by init and getConfig; it is null until those calls run.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    private static  ABTestCallBack aBTestCallBack;
    private static Activity mActivity;

    public static void init(Activity activity, ABTestCallBack callBack){
        mActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mActivity);
        aBTestCallBack = callBack;
    }

    /**
     * Each value is read with getString, so numbers or booleans in obj reach analytics as their
     * string form, e.g. {"level":3} becomes the Bundle entry level="3".
     */
    public static void postEvent( String name, JSONObject obj) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> it = obj.keys();
        while (it.hasNext()) {
            String key = it.next();
            bundle.putString(key, obj.getString(key));
        }

        mFirebaseAnalytics.logEvent(name,bundle);
    }

    public static void getConfig(int id) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Developer mode off, minimum fetch interval of 100 seconds.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .setMinimumFetchIntervalInSeconds(100)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // Set default Remote Config parameter values from the given XML resource.
        mFirebaseRemoteConfig.setDefaults(id);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(mActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // This runs whether the fetch succeeded or failed, because the task result
                        // is not checked, so the callback may receive previously activated or
                        // default values.
                        String keys[] = {"adsRelife", "interaction_type"};
                        postConfig(keys);
                    }
                });

    }


    public static void setUserProperty( String key, String value) {
        mFirebaseAnalytics.setUserProperty(key,value);
    }

    /**
     * Any exception, such as a callback that init never set, is caught and printed, and in that
     * case the callback is not called.
     */
    public static void postConfig(String[] keys) {

        try {
            JSONObject obj = new JSONObject();
            for (int i = 0; i < keys.length; i++) {
                String value = mFirebaseRemoteConfig.getString(keys[i]);
                obj.put(keys[i],value);
            }
            aBTestCallBack.postData(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
