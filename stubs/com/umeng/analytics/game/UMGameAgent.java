// Stand-in for Umeng's game analytics agent (no served version runs here): each call is
// written to the log with its arguments.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    public static void init(Context context) {
        Log.i(TAG, "init");
    }

    public static void pay(double money, String item, int number, double price, int source) {
        Log.i(TAG, "pay money=" + money + " item=" + item + " number=" + number + " price=" + price + " source=" + source);
    }

    public static void exchange(double money, String currency, double coin, int channel, String orderId) {
        Log.i(TAG, "exchange money=" + money + " currency=" + currency + " coin=" + coin + " channel=" + channel + " orderId=" + orderId);
    }
}
