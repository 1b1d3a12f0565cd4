package com.syverel.ad.adtimingsdk.ad;

/**
 * Banner slot of CMPAdtimingSDK; requestBanner, bannerShow and bannerHide only log, so it holds
 * nothing yet.
 */
public class CMPAdtimingBanner {
}
