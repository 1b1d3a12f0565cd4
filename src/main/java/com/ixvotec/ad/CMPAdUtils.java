/*
 * Keeps a weak reference to the main activity and watches connectivity changes, telling a named
 * Unity game object when the network is available again. registeredNetWorkChangeReceiver registers
 * one receiver on the application context and stores the target object name. The receiver ignores
 * its first broadcast; on each later broadcast with an active network, it sends onNetWorkAviable
 * to that object. The receiver, target name and first-broadcast flag are static and shared.
 */
package com.ixvotec.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;

public class CMPAdUtils {

    private static WeakReference<Activity> mActRef;
    private static NetWorkChangeReceiver mNetWorkChangeReceiver;
    private static String mGameObjNameOfMsgReceiver;
    /**
     * Starts true, so the first broadcast after registration only clears this flag and sends no
     * message.
     */
    private static boolean isFirstNet = true;

    public static void init(Activity act) {
   
        mActRef = new WeakReference<Activity>(act);
    }

    public static Activity getActivityRef() {
        return mActRef == null ? null : mActRef.get();
    }

    public static void registeredNetWorkChangeReceiver(Activity pMainActivity, String receiver) {
        // Registers at most once per process. Later calls, even with a different receiver name,
        // are ignored, and a null activity does nothing.
        if (mNetWorkChangeReceiver == null && pMainActivity != null) {
            mGameObjNameOfMsgReceiver = receiver;
            mNetWorkChangeReceiver = new NetWorkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // registered Receiver, on the application so it outlives the activity
            pMainActivity.getApplicationContext().registerReceiver(mNetWorkChangeReceiver, intentFilter);
            Log.d("networkChange", "registeredNetWorkChangeReceiver");
        }
    }

    public static class NetWorkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.d("networkChange", "NetWorkChangeReceiver");
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Only a later broadcast that finds some active network triggers the message;
                // losing the network sends nothing.
                if (networkInfo != null && !isFirstNet) {
                    Log.d("networkChange", "network work again");
                    // With no target name stored, nothing is sent to Unity.
                    if (!TextUtils.isEmpty(mGameObjNameOfMsgReceiver)) {
                        UnityPlayer.UnitySendMessage(mGameObjNameOfMsgReceiver, "onNetWorkAviable", "");
                    }
                }
                isFirstNet = false;   // 不放在 if 中, 无论有无网络, 首次回调后都置为 false
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
