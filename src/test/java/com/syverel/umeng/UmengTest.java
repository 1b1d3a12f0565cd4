/*
 * Tests of the Umeng wrapper, read back as ShadowLog messages under the tags UMConfigure,
 * MobclickAgent and UMGameAgent. config passes the key, channel and one secret to init, turns
 * logging on, sets automatic page collection and, when given, one more secret. Lifecycle calls log
 * the activity's class name.
 */
package com.syverel.umeng;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class UmengTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void configInitAndLifecycleReachUmeng() {
        // The fourth argument is logged as pushSecret in init, and the fifth goes to setSecret.
        Umeng.config(mActivity, "key", "channel", "secret", "push");
        Umeng.init(mActivity);
        Umeng.onResume(mActivity);
        Umeng.onPause(mActivity);
        String name = mActivity.getClass().getName();
        assertEquals(Arrays.asList("init appKey=key channel=channel deviceType=1 pushSecret=secret",
                "setLogEnabled true"), logs("UMConfigure"));
        assertEquals(Arrays.asList("setPageCollectionMode AUTO", "setSecret push",
                "onResume " + name, "onPause " + name), logs("MobclickAgent"));
        assertEquals(Arrays.asList("init"), logs("UMGameAgent"));
    }

    @Test
    public void configSetsNoSecretWhenItIsNullOrEmpty() {
        // An empty fifth argument and a null one both skip setSecret, so each call logs only the
        // page collection mode.
        Umeng.config(mActivity, "key", "channel", "secret", "");
        Umeng.config(mActivity, "key", "channel", "secret", null);
        assertEquals(Arrays.asList("setPageCollectionMode AUTO", "setPageCollectionMode AUTO"),
                logs("MobclickAgent"));
    }

    @Test(expected = NumberFormatException.class)
    public void trackEventRejectsTextThatIsNotANumber() {
        Umeng.config(mActivity, "key", "channel", "secret", null);
        // The first argument is parsed as a number, so "abc" makes trackEvent throw
        // NumberFormatException.
        Umeng.trackEvent("abc", "USD");
    }
}
