// Stand-in for Firebase Remote Config (the served version lacks setDeveloperModeEnabled,
// setConfigSettings and setDefaults(int)): defaults come from the XML resource, and a fetch
// fails, since no remote config server can be reached here.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig sInstance;

    private final Map<String, String> mDefaults = new HashMap<String, String>();
    private FirebaseRemoteConfigSettings mSettings;

    /**
     * Unlike the library, which needs an initialised default FirebaseApp, this hands out an
     * instance without one.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig();
        }
        return sInstance;
    }

    /**
     * The settings are kept but never read here, while the library applies them, such as the
     * minimum fetch interval, to later fetches.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        mSettings = settings;
    }

    /**
     * Reads a defaults resource of the form
     * &lt;defaultsMap&gt;&lt;entry&gt;&lt;key/&gt;&lt;value/&gt;&lt;/entry&gt;...&lt;/defaultsMap&gt;.
     */
    public void setDefaults(int resourceId) {
        XmlResourceParser parser = appContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key = null;
                        value = null;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        mDefaults.put(key, value == null ? "" : value);
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "setDefaults failed", e);
        } finally {
            parser.close();
        }
    }

    public Task<Boolean> fetchAndActivate() {
        Log.i(TAG, "fetchAndActivate: no remote config server can be reached");
        return Tasks.forException(new IOException("no remote config server can be reached"));
    }

    /**
     * No fetch can activate values here, so the default is the active value; "" without one.
     */
    public String getString(String key) {
        if (mDefaults.containsKey(key)) {
            return mDefaults.get(key);
        }
        return "";
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application context", e);
        }
    }
}
