/*
 * Runs as a Robolectric test with no assertions, so its only result is the text it prints. The
 * activity goes into UnityPlayer.currentActivity before any init, and each ad manager gets its
 * printing listener before its own init. The ad test screen opens last. Idling the main looper
 * then runs posted work, such as ABTest's config post, before the Unity log is read.
 */
package com.ixvotec.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.example.bugly.Bugly;
import com.firebase.ABTest.ABTest;
import com.firebase.ABTest.ABTestCallBack;
import com.ixvotec.CMPAdmobManager;
import com.ixvotec.IxvotecAdTestActivity;
import com.ixvotec.ad.CMPAdUtils;
import com.ixvotec.libcmplayadtest.R;
import com.syverel.ad.ironsourcesdk.CMPIronsourceSDK;
import com.syverel.analytics.Analytics;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does Unity's part at a game's launch, since Unity can't be had here: makes the player's
 * activity, hands in the game's listeners, makes the launch's init calls, opens the ad test
 * screen, and prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityLaunchExample {

    /**
     * Builds a dynamic proxy of the interface that prints each call instead of acting on it, so
     * the game's listener can be watched without Unity.
     */
    @SuppressWarnings("unchecked")
    private static <T> T printingListener(final Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    // equals answers by identity, so a proxy equals only itself, and toString
                    // gives the interface's name.
                    return method.getName().equals("equals") ? proxy == args[0] : (Object) type.getName();
                }
                // A call such as onBannerAdFailedToLoad(2) prints game <-
                // com.ixvotec.IAdListener.onBannerAdFailedToLoad[2]; a call without arguments ends
                // in ().
                System.out.println("game <- " + type.getName() + "." + method.getName()
                        + (args == null ? "()" : Arrays.toString(args)));
                return null;
            }
        });
    }

    @Test
    public void launch() {
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = player;

        CMPAdmobManager.getInstance().setListener(printingListener(com.ixvotec.IAdListener.class));
        // The last argument true opts in to consent; CMPAdmobManagerTest shows it sets Vungle's
        // consent to OPTED_IN.
        CMPAdmobManager.getInstance().Initialize(player, "ca-app-pub-3940256099942544~3347511713", true);

        CMPIronsourceSDK.setListener(printingListener(com.syverel.ad.ironsourcesdk.IAdListener.class));
        CMPIronsourceSDK.init(player, IxvotecAdTestActivity.ironsource_appkey, IxvotecAdTestActivity.adt_appKey,
                IxvotecAdTestActivity.adt_bannerId, IxvotecAdTestActivity.adt_interId, IxvotecAdTestActivity.adt_videoId);

        CMPAdUtils.init(player);
        CMPAdUtils.registeredNetWorkChangeReceiver(player, "GameManager");

        Analytics.initCMPAnalyticsSDK(player, "umeng-app-id", "appsflyer-dev-key");
        ABTest.init(player, new ABTestCallBack() {
            @Override
            public void postData(JSONObject obj) {
                System.out.println("game <- ABTestCallBack.postData" + obj);
            }
        });
        // The callback does not come back within this call; it runs once the main looper idles
        // below.
        ABTest.getConfig(R.xml.remote_config_defaults);
        Bugly.initBugly(player, "bugly-app-id");

        IxvotecAdTestActivity.setDebug(true);
        boolean opened = IxvotecAdTestActivity.startIxvotecAdTestActivity(player);
        System.out.println("ad test screen opened: " + opened);
        // Robolectric records a started activity without launching it, so the Intent is read back
        // and the screen is built from it by hand.
        Intent next = shadowOf(player).getNextStartedActivity();
        Robolectric.buildActivity(IxvotecAdTestActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // Messages bound for Unity are read back from the log entries under the tag UnityPlayer.
        List<ShadowLog.LogItem> unityMessages = ShadowLog.getLogsForTag("UnityPlayer");
        System.out.println("Unity messages: " + unityMessages.size());
        for (ShadowLog.LogItem item : unityMessages) {
            System.out.println("unity <- " + item.msg);
        }
    }
}
