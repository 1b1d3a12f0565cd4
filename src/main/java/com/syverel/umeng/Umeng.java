/*
 * Static facade over Umeng analytics and AppsFlyer event tracking. config initialises Umeng, sets
 * automatic page collection, optionally sets a secret and turns on logging. It also stores its
 * context in sContent, which every AppsFlyer call below passes, so config must run before any
 * tracking method. The purchase helpers parse a revenue string and send an af_purchase event whose
 * map differs only in content type and id.
 */
package com.syverel.umeng;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class Umeng {

    /**
     * Null until config runs.
     */
    public static Context sContent;

    public static void config(Context context, String appKey, String channel, String pushSecret, String secret) {
        sContent = context;
        // 初始化参数依次为 this, AppKey(应用id), Channel(渠道id), 设备类型, Push推送业务的secret
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        // 选用自动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        // secret is optional; null or empty skips setSecret. Logging is enabled on every config call.
        if (!TextUtils.isEmpty(secret)) {
            MobclickAgent.setSecret(context, secret);
        }
        setLogEnable(true);
    }

    /**
     * Separate from config; the game analytics agent takes an Activity.
     */
    public static void init(Activity context) {
        UMGameAgent.init(context);
    }

    /**
     * config calls this with true; callers can turn logging off afterwards.
     */
    public static void setLogEnable(boolean enable) {
        UMConfigure.setLogEnabled(enable);
    }

    public static void onPause(Activity a) {
        MobclickAgent.onPause(a);
    }

    public static void onResume(Activity a) {
        MobclickAgent.onResume(a);
    }

    public static void trackEvent(String doubleValue, String currency) {
        // Double.valueOf throws NumberFormatException for non-numeric text and
        // NullPointerException for null; "4.99" becomes 4.99.
        double revenue = Double.valueOf(doubleValue);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);// 真实收入，必填
        eventValue.put("af_content_type", "subscribe");// 不用变
        eventValue.put("af_content_id", "1001");// 不用变
        eventValue.put("af_currency", currency); // 货币标记，必填
        AppsFlyerLib.getInstance().trackEvent(sContent, "af_purchase", eventValue);
    }

    public static void trackEventDiamond(String doubleValue, String currency,
                                         String afId) {
        double revenue = Double.valueOf(doubleValue);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);// 真实收入，必填
        eventValue.put("af_content_type", "diamond");// 不用变
        eventValue.put("af_content_id", afId);
        eventValue.put("af_currency", currency); // 货币标记，必填
        AppsFlyerLib.getInstance().trackEvent(sContent, "af_purchase", eventValue);
    }

    public static void trackEventHalloween(String doubleValue, String currency) {
        double revenue = Double.valueOf(doubleValue);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);// 真实收入，必填
        eventValue.put("af_content_type", "activity");// 不用变
        eventValue.put("af_content_id", "2011");// 不用变
        eventValue.put("af_currency", currency); // 货币标记，必填
        AppsFlyerLib.getInstance().trackEvent(sContent, "af_purchase", eventValue);
    }

    /**
     * General form of the helpers above, with the content type and id supplied by the caller.
     */
    public static void trackEvent2(String doubleValue, String currency, String afType,
                                   String afId) {
        double revenue = Double.valueOf(doubleValue);
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", revenue);// 真实收入，必填
        eventValue.put("af_content_type", afType);
        eventValue.put("af_content_id", afId);
        eventValue.put("af_currency", currency); // 货币标记，必填
        AppsFlyerLib.getInstance().trackEvent(sContent, "af_purchase", eventValue);
    }

    /**
     * An empty condition sends an empty map. Any other value, null included since "".equals(null)
     * is false, puts eventValue under key "0". Example: ("level_up", "x", "5") sends {"0": "5"}.
     */
    public static void trackEvent2(String eventName, String condition, String eventValue) {
        Map<String, Object> eventValueMap = new HashMap<String, Object>();
        if (!"".equals(condition)) {
            eventValueMap.put("0", eventValue);
        }
        // Unlike the purchase helpers, the caller chooses the event name.
        AppsFlyerLib.getInstance().trackEvent(sContent, eventName, eventValueMap);
    }

}
