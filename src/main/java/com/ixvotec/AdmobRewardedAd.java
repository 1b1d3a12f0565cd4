/*
 * Holds one Google Mobile Ads RewardedAd together with its placement id, a caller-managed loading
 * flag and a retry budget that callers spend and refill through the methods below.
 */
package com.ixvotec;

import android.content.Context;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdmobRewardedAd {

    private RewardedAd rewardedAd;
    /**
     * Only setLoading changes this flag; nothing in this class sets it on its own.
     */
    private boolean isLoading = false;

    private String placement_id = "";


    /**
     * Starts at the maximum of 3, and each consumeRetryTime call lowers it by one (3, 2, 1, 0)
     * until resetRetryTime restores 3.
     */
    private int retryTimeRewardedVideoAd = 3;
    private final int RETRYTIMEREWARDEDVIDEOAD_MAX = 3;

    //构造函数
    public AdmobRewardedAd(Context context, String placement_id) {
        newRewardedAd(context, placement_id);
    }

    //新建RewardedAd对象
    public void newRewardedAd(Context context, String adUnit) {
        // Recording the unit first keeps getPlacement_id matched to the RewardedAd created on the
        // next line.
        setPlacement_id(adUnit);
        rewardedAd = new RewardedAd(context, adUnit);
    }

    public RewardedAd getRewardedAd() {
        return rewardedAd;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    //获取剩下的重试广告次数
    public int getRetryTime() {
        return retryTimeRewardedVideoAd;
    }

    //消费一次重试广告次数
    public void consumeRetryTime() {
        this.retryTimeRewardedVideoAd--;
    }

    //重置广告重试次数
    public void resetRetryTime() {
        this.retryTimeRewardedVideoAd = RETRYTIMEREWARDEDVIDEOAD_MAX;
    }



    //直接设置RewardedAd对象
    public void setRewardedAd(RewardedAd rewardedAd) {
        // The stored placement id is left unchanged here.
        this.rewardedAd = rewardedAd;
    }

    public String getPlacement_id() {
        return placement_id;
    }

    public void setPlacement_id(String placement_id) {
        this.placement_id = placement_id;
    }

}
