/*
 * Holds the network priority in ad_first and ad_second, which CMPIronsourceSDK reads, and runs a
 * timed retry loop for fetching it. pullCloudConfigData resets the retry counter once per process.
 * getAdPriorityFromCloud replaces the ad list with an empty one and reschedules itself every 2
 * seconds while the counter is below 3.
 */
package com.syverel.ad.ironsourcesdk;

import android.os.Handler;

import java.util.ArrayList;

public class CMPMagicCloudUtil {
    private static final String TAG = "CMPMagicCloudUtil";

    public final static int ironsourceAdId = 1000; //ironsource SDK ID
    public final static int adtmingAdId = 1003; //ADTMING SDK

    public static int ad_first = 0; //0代表第一个广告商没有，1000:IronSource
    public static int ad_second = 0; //0代表第二个广告商没有，1000:IronSource

    public static final String my_key = "ad_platform";
    public static final String my_section = "ISAD";

    private static ArrayList<Integer> myAdList;   //用来维护当前马甲包内包含哪些广告商。
    private static int retry_times = 0; //拉取重试次数
    private static int retry_times_max = 3; //重试最大次数
    private static int retry_delay_time = 2000; //重试间隔时间2秒

    private static boolean isPull = true;

    /**
     * 拉取云端数据信息，只在第一次调用时重置重试次数
     */
    public static void pullCloudConfigData() {
        CMPISAdLog.d(TAG, "into pullCloudConfigData");
        if (isPull) {

            retry_times = 0;
            isPull = false;
        }
    }


    /**
     * 从云控拉取当前使用哪个广告以及广告顺序
     */
    public static void getAdPriorityFromCloud() {
        CMPISAdLog.d(TAG, "into getAdPriorityFromCloud");
        CMPISAdLog.d(TAG, "into getAdPriorityFromCloud json:" + "");
        // Every call, retries included, replaces myAdList with a new empty list, so getAdList
        // returns whatever the latest call created.
        myAdList = new ArrayList<Integer>();
        CMPISAdLog.e(TAG, "into getAdPriorityFromCloud json.isEmpty()");
        //每2秒重试一次，最大重试3次
        if (retry_times < retry_times_max) {

            // Trace starting from retry_times 0: calls run at 0, 2, 4 and 6 seconds, and the call
            // at 6 seconds sees retry_times equal to 3 and schedules nothing, so there are four
            // calls in all. The Handler posts to the calling thread's Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    retry_times++;
                    CMPISAdLog.e(TAG, "into getAdPriorityFromCloud retry:" + retry_times);
                    getAdPriorityFromCloud();
                }
            }, retry_delay_time);
        }
    }

    /**
     * Returns null until getAdPriorityFromCloud has run once.
     */
    public static ArrayList getAdList() {
        CMPISAdLog.d(TAG, "into getAdList");
        return myAdList;
    }

}
