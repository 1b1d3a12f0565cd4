/*
 * Provides a test screen where ad keys and placement ids can be edited, saved to
 * SharedPreferences, and used to request and show banner, interstitial and rewarded video ads
 * through CMPIronsourceSDK. startIxvotecAdTestActivity opens the screen only when the ad-test
 * system property or the static debug flag is on. onCreate opens the preferences, builds the views
 * in initView, then requests all three ad types. initView copies any saved values into the static
 * fields before filling the edit boxes. getSDKAdList shows the first two entries of the cloud ad
 * priority list, retrying on the main Handler while that list is empty.
 */
package com.ixvotec;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixvotec.base.util.SystemProperty;
import com.ixvotec.kinfoc.report.UnityInfocUtil;
import com.ixvotec.libcmplayadtest.R;
import com.syverel.ad.ironsourcesdk.CMPISAdLog;
import com.syverel.ad.ironsourcesdk.CMPIronsourceSDK;
import com.syverel.ad.ironsourcesdk.CMPMagicCloudUtil;

public class IxvotecAdTestActivity extends Activity {
    /**
     * Static, so the count is shared by every instance of this activity for the life of the
     * process; the shown code only increments it, so at most three retries happen in total, not
     * three per screen.
     */
    private static int retry_times = 0;
    private static int retry_times_max = 3;
    /**
     * Delay in milliseconds: 2 * 1000 = 2000 ms, so three retries end about 6 seconds after the
     * first empty check.
     */
    private static int retry_delay_time = 2*1000;

    private static final String TAG = "cmplayadtest";
    private Button btnSetAdid, btnShowMediationTestSuite;
    private Button btnInterstitialAd;
    private Button btnVideoAd;

    private ViewGroup mBannerAdContainer;

    /**
     * Preference keys in the "save_ad_set" file; the value saved under KEY_ADMOB_APP_ID is
     * ironsource_appkey.
     */
    public static String KEY_ADMOB_APP_ID = "key_admob_app_id";
    public static String KEY_ADT_APPKEY = "key_adt_appkey";
    public static String KEY_ADT_INTERID = "key_adt_interid";
    public static String KEY_ADT_VIDEOID = "key_adt_videoid";
    //初始化值
    public static String ironsource_appkey = "YOUR_IRONSOURCE_APP_KEY";
    /**
     * Defaults used on a first run; initView replaces each with a non-empty saved value, and the
     * set button replaces them with the edit box text.
     */
    public static String adt_appKey = "YOUR_ADTIMING_APP_KEY";
    public static String adt_bannerId = "";
    public static String adt_interId = "3990";
    public static String adt_videoId = "3989";

    private EditText et_set_admob_app_id,et_set_adt_appKey, et_set_adt_interId, et_set_adt_videoId;
    private EditText et_set_ad_first, et_set_ad_second;
    private SharedPreferences mSp;
    private final Handler mHandler = new Handler();

    /**
     * When true, this flag both allows launching without the system property and turns on SDK
     * logging in onCreate.
     */
    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    /**
     * Returns false and starts nothing when activity is null or neither the system property nor
     * isDebug allows the test screen; otherwise starts this activity and returns true.
     */
    public static boolean startIxvotecAdTestActivity(Activity activity) {
        Log.d(TAG, "startIxvotecAdTestActivity 1  activity:" + activity);
        if (activity!=null && (SystemProperty.isOpenAdTest(activity) || isDebug)) {
            Log.d(TAG, "startIxvotecAdTestActivity 2");
            Intent intent = new Intent(activity, IxvotecAdTestActivity.class);
            activity.startActivity(intent);
            return true;
        }else return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adtest);
        Log.d(TAG, "IxvotecAdTestActivity.onCreate");
        // mSp must be assigned before initView, which reads it.
        mSp = getSharedPreferences("save_ad_set", MODE_PRIVATE);

        initView();
        // Logging is switched on or off before the three requests, so their log output follows
        // isDebug.
        CMPIronsourceSDK.setLogCanShow(isDebug);
        CMPIronsourceSDK.requestBanner();
        CMPIronsourceSDK.requestInterstitial();
        CMPIronsourceSDK.requestVideo();
    }

    private void initView() {
        String saveAdmobAppId = mSp.getString(KEY_ADMOB_APP_ID, "");
        String saveAdtAppKey = mSp.getString(KEY_ADT_APPKEY, "");
        String saveAdtInteId = mSp.getString(KEY_ADT_INTERID, "");
        String saveAdtVideoId = mSp.getString(KEY_ADT_VIDEOID, "");

        // An empty or missing saved value keeps the current static value; on a first run all four
        // reads return "" and, for example, adt_interId stays "3990".
        if(!TextUtils.isEmpty(saveAdmobAppId)) {
            ironsource_appkey = saveAdmobAppId;
        }

        if(!TextUtils.isEmpty(saveAdtAppKey)) {
            adt_appKey = saveAdtAppKey;
        }

        if(!TextUtils.isEmpty(saveAdtInteId)) {
            adt_interId = saveAdtInteId;
        }

        if(!TextUtils.isEmpty(saveAdtVideoId)) {
            adt_videoId = saveAdtVideoId;
        }
        // Whatever its id suggests, a click here only calls CMPIronsourceSDK.bannerShow.
        btnShowMediationTestSuite = findViewById(R.id.show_mediation_test_suite);
        btnShowMediationTestSuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CMPIronsourceSDK.bannerShow();
            }
        });

        et_set_admob_app_id = findViewById(R.id.et_set_admob_app_id);
        et_set_admob_app_id.setText(ironsource_appkey);
        et_set_adt_appKey = findViewById(R.id.et_set_adt_appkey);
        et_set_adt_appKey.setText(adt_appKey);
        et_set_adt_interId = findViewById(R.id.et_set_adt_interid);
        et_set_adt_interId.setText(adt_interId);
        et_set_adt_videoId = findViewById(R.id.et_set_adt_videoid);
        et_set_adt_videoId.setText(adt_videoId);

        et_set_ad_first = findViewById(R.id.et_set_fist_ad);
        et_set_ad_second = findViewById(R.id.et_set_second_ad);
        // The placeholder stays if the ad list never arrives or its entries match neither known
        // id.
        et_set_ad_first.setText("unkown");
        et_set_ad_second.setText("unkown");
        getSDKAdList();

        mBannerAdContainer = findViewById(R.id.adMobView);

        btnSetAdid = findViewById(R.id.set_ad_id);
        btnSetAdid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are stored as typed, including empty strings; an empty saved value is
                // ignored by the next initView, so the default returns.
                ironsource_appkey = et_set_admob_app_id.getText().toString();
                adt_appKey = et_set_adt_appKey.getText().toString();
                adt_interId = et_set_adt_interId.getText().toString();
                adt_videoId = et_set_adt_videoId.getText().toString();
                // Each key is written with its own edit and apply, so the four writes are separate
                // asynchronous commits.
                mSp.edit().putString(KEY_ADMOB_APP_ID, ironsource_appkey).apply();
                mSp.edit().putString(KEY_ADT_APPKEY, adt_appKey).apply();
                mSp.edit().putString(KEY_ADT_INTERID, adt_interId).apply();
                mSp.edit().putString(KEY_ADT_VIDEOID, adt_videoId).apply();
            }
        });

        btnInterstitialAd = findViewById(R.id.interstitial_ad);
        // The label reflects readiness only at screen creation; it is not updated when a load
        // finishes later.
        boolean isInterstitialReady = CMPIronsourceSDK.interstitialCanShow();
        if (isInterstitialReady) {
            btnInterstitialAd.setText("show interstitial ad");
        } else {
            btnInterstitialAd.setText("load interstitial ad");
        }
        btnInterstitialAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断插屏广告是否准备好
                boolean isInterstitialReady = CMPIronsourceSDK.interstitialCanShow();
                CMPISAdLog.d(TAG, "btnInterstitialAd click   isInterstitialReady:" + isInterstitialReady);
                if (isInterstitialReady) {// 若准备好了。就显示插屏广告
                    CMPIronsourceSDK.interstitialShow();
                } else {
                    // When not ready, a click relabels the button and requests a load; a later
                    // click shows the ad if it has loaded by then.
                    btnInterstitialAd.setText("loading interstitial ad");
                    CMPIronsourceSDK.requestInterstitial();
                }
            }
        });

        btnVideoAd = findViewById(R.id.reward_video_ad);
        boolean isRewardedVideoReady = CMPIronsourceSDK.videoCanShow();
        if (isRewardedVideoReady) {
            btnVideoAd.setText("show reward video ad");
        } else {
            btnVideoAd.setText("load reward video ad");
        }
        btnVideoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cloud priority fetch is started on every video click, before readiness is
                // checked.
                CMPMagicCloudUtil.getAdPriorityFromCloud();
                //判断视频数据加载是否准备好
                boolean isRewardedVideoReady = CMPIronsourceSDK.videoCanShow();
                CMPISAdLog.d(TAG, "isRewardedVideoReady click   isRewardedVideoReady:" + isRewardedVideoReady);
                if (isRewardedVideoReady) {// 若准备好了。就显示视频广告
                    CMPIronsourceSDK.videoShow();
                } else {
                    btnVideoAd.setText("loading reward video ad");
                    CMPIronsourceSDK.requestVideo();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // SDK and report lifecycle hooks run before the framework's onResume; onPause below
        // follows the same order.
        CMPIronsourceSDK.onResume();
        UnityInfocUtil.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        CMPIronsourceSDK.onPause();
        UnityInfocUtil.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending getSDKAdList retry so it cannot run against the views of a destroyed
        // screen.
        mHandler.removeCallbacksAndMessages(null);
        UnityInfocUtil.onGameExit();
        super.onDestroy();
    }

    /**
     * Reads the cloud list on each access; each entry is turned into text and parsed with
     * Integer.valueOf, so a non-numeric entry throws NumberFormatException. If the first entry
     * equals ironsourceAdId, the first box shows "IronSource".
     */
    public void getSDKAdList() {
        if (CMPMagicCloudUtil.getAdList()!=null && CMPMagicCloudUtil.getAdList().size()>0) {
            // 1000: IronSource, 1003: Adtming
            int adFirst = Integer.valueOf(CMPMagicCloudUtil.getAdList().get(0).toString());
            switch (adFirst){
                case CMPMagicCloudUtil.adtmingAdId:
                    et_set_ad_first.setText("Adtming");
                    break;
                case CMPMagicCloudUtil.ironsourceAdId:
                    et_set_ad_first.setText("IronSource");
                    break;
            }

            // The second box is only filled when the list has at least two entries.
            if (CMPMagicCloudUtil.getAdList().size()>1) {
                int adSecond = Integer.valueOf(CMPMagicCloudUtil.getAdList().get(1).toString());
                switch (adSecond){
                    case CMPMagicCloudUtil.adtmingAdId:
                        et_set_ad_second.setText("Adtming");
                        break;
                    case CMPMagicCloudUtil.ironsourceAdId:
                        et_set_ad_second.setText("IronSource");
                        break;
                }
            }

        }else if(retry_times<retry_times_max)
        {
            // The Handler is bound to the looper of the thread that built this activity, and
            // onDestroy drops pending retries. The count rises inside the runnable, so only
            // retries that actually run are counted.
            mHandler.postDelayed(new Runnable()
            {
                public void run()
                {
                    retry_times++;
                    CMPISAdLog.e(TAG,"into getSDKAdList retry:"+retry_times);
                    // The nested call schedules another retry while the count is below 3: starting
                    // from 0, retries run at about 2, 4 and 6 seconds, and the check after the
                    // third sees 3 and stops.
                    getSDKAdList();
                }
            }, retry_delay_time);
        }

    }
}
