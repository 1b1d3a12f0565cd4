/*
 * Tests that the network receiver in CMPAdUtils sends a Unity message only when the network comes
 * back after the first broadcast. setUp clears the receiver, the target name and the
 * first-callback flag so each run starts fresh. The test sends connectivity broadcasts with the
 * network present, absent and present again, and reads the messages logged under UnityPlayer.
 */
package com.ixvotec.ad;

import static com.ixvotec.AdTestSupport.logs;
import static com.ixvotec.AdTestSupport.newActivity;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMPAdUtilsTest {

    @Before
    public void setUp() {
        // Reset by reflection, because registering a second time is affected by a receiver left
        // from another test.
        setStaticField(CMPAdUtils.class, "mNetWorkChangeReceiver", null);
        setStaticField(CMPAdUtils.class, "mGameObjNameOfMsgReceiver", null);
        setStaticField(CMPAdUtils.class, "isFirstNet", true);
    }

    @Test
    public void networkReturnTellsUnityAfterTheFirstCallback() {
        Activity activity = newActivity();
        CMPAdUtils.registeredNetWorkChangeReceiver(activity, "GameObject");
        // The second registration changes nothing: the log later names only GameObject, once.
        CMPAdUtils.registeredNetWorkChangeReceiver(activity, "OtherObject");
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Sends the broadcast, then idles the main looper so the receiver runs before the next
        // state change.
        Runnable broadcast = () -> {
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
        };
        // The first callback, with the network present, sends no message.
        broadcast.run();
        // Losing the network sends nothing either; only the return in the next broadcast does.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        broadcast.run();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        broadcast.run();
        assertEquals(List.of("UnitySendMessage GameObject.onNetWorkAviable()"), logs("UnityPlayer"));
    }
}
