/*
 * Shared configuration for the ad wrapper: ad unit IDs, version strings, and the method names used
 * for messages sent to Unity. The four ID fields are mutable and start empty until initForJava
 * writes the values it receives.
 */
package com.syverel.ad.adtimingsdk;

public class CMPAdtimingConstants {

    public static String adt_appKey = "";
    public static String adt_bannerId = "";
    public static String adt_interId = "";
    public static String adt_videoId = "";

    public static final String adt_sdk_version = "4.5.11";
    public static final String cmad_sdk_version = adt_sdk_version + ".1";

    /**
     * These strings are used as the method name in UnitySendMessage calls, so they must match
     * method names on the receiving Unity object.
     */
    public static final String adt_onInterstitialAdLoaded = "CMPAdtmingInterstitialAdLoaded";
    public static final String adt_onInterstitialAdLoadFailed = "CMPAdtmingInterstitialAdLoadFailed";
    public static final String adt_onInterstitialClicked = "CMPAdtmingInterstitialClicked";
    public static final String adt_onInterstitialClose = "CMPAdtmingInterstitialClose";

    public static final String adt_onVideoAdLoaded = "CMPAdtmingVideoAdLoaded";
    public static final String adt_onVideoAdLoadFailed = "CMPAdtmingVideoAdLoadFailed";
    public static final String adt_onVideoFinish = "CMPAdtmingVideoFinish";
    public static final String adt_onVideoClicked = "CMPAdtmingVideoClicked";
    public static final String adt_onVideoClose = "CMPAdtmingVideoClose";
}
