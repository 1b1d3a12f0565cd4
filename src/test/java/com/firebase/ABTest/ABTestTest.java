/*
 * Rebuilds remote config and ABTest before each test, with a callback that keeps the last posted
 * JSON. One test checks that events and user properties become FirebaseAnalytics log lines. The
 * other checks that getConfig posts the XML defaults when the fetch fails, but only once the main
 * looper runs.
 */
package com.firebase.ABTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixvotec.libcmplayadtest.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ABTestTest {
    private Activity mActivity;
    private JSONObject mConfig;

    @Before
    public void setUp() throws Exception {
        // Clearing the static sInstance makes getInstance build a fresh remote config here instead
        // of using one left by an earlier test.
        Field instance = FirebaseRemoteConfig.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mConfig = null;
        ABTest.init(mActivity, new ABTestCallBack() {
            @Override
            public void postData(JSONObject obj) {
                mConfig = obj;
            }
        });
        // Cleared after init, so the log lines at index 0 and 1 below are the event and the user
        // property.
        ShadowLog.clear();
    }

    @Test
    public void eventsAndUserPropertiesReachAnalytics() throws Exception {
        ABTest.postEvent("level_up", new JSONObject("{\"level\": 3}"));
        ABTest.setUserProperty("group", "b");
        assertEquals("logEvent level_up level=3", ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
        assertEquals("setUserProperty group=b", ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg);
    }

    @Test
    public void getConfigPostsTheDefaultsWhenTheFetchFails() throws Exception {
        ABTest.getConfig(R.xml.remote_config_defaults);
        // Still null right after the call, because the defaults are posted later on the main
        // looper.
        assertNull(mConfig);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"adsRelife\":\"0\",\"interaction_type\":\"0\"}", mConfig.toString());
    }
}
