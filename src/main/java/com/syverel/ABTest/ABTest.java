/*
 * Connects the game to Firebase for analytics events, user properties and Remote Config values,
 * which are passed on to TTSDKHelper as a JSON object. init must run first, because it stores the
 * activity and the analytics instance used by postEvent, setUserProperty and getConfig. getConfig
 * fetches and activates remote values, then reads two keys and hands them to the SDK helper.
 */
package com.syverel.ABTest;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.syverel.game.sdk.TTSDKHelper;
import com.syverel.virus.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ABTest {

    private static FirebaseAnalytics mFirebaseAnalytics;
    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(sActivity);
    }

    /**
     * Each JSON value is copied into the Bundle as a string through getString, so numbers and
     * booleans reach analytics as text rather than numeric parameters.
     */
    public static void postEvent(String name, JSONObject jsonObject) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> iterator = jsonObject.keys();
        String key = "";
        while (iterator.hasNext()) {
            key = iterator.next();
            bundle.putString(key, jsonObject.getString(key));
        }
        mFirebaseAnalytics.logEvent(name, bundle);
    }

    private static FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static void getConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .setMinimumFetchIntervalInSeconds(100L)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // The listener ignores whether the task succeeded, so if the fetch fails, the values from
        // remote_config_defaults (or last activated) are still reported. It is tied to sActivity,
        // so it is removed if that activity stops first.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(sActivity, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(@NonNull Task<Boolean> task) {
                        ABTest.postConfig(new String[]{"adsRelife", "interaction_type"});
                    }
                });
    }

    public static void setUserProperty(String key, String value) {
        mFirebaseAnalytics.setUserProperty(key, value);
    }

    /**
     * Needs getConfig to have set mFirebaseRemoteConfig. Any exception, including a null config,
     * is caught and printed, and the helper is then never called.
     */
    public static void postConfig(String[] params) {
        try {
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < params.length; i++) {
                String config = mFirebaseRemoteConfig.getString(params[i]);
                jsonObject.put(params[i], config);
            }
            TTSDKHelper.getInstance().getABTesting(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
