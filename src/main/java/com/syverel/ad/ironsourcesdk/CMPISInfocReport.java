package com.syverel.ad.ironsourcesdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Builds a query-style report string for ad events and only writes it to the debug log. Every
 * field starts with "&", so the result also starts with "&".
 */
public class CMPISInfocReport {
    private static final String TAG = "CMPInfocReport";

    private static int time_inter = 0;
    private static int time_video = 0;
    private static int time_banner = 0;

    /** 代表广告位请求动作的操作。 */
    public static final int action_ad_reqest = 8;

    /** 表示广告位展示的动作。*/
    public static final int action_ad_show = 1;

    /** 表示广告位被用户点击的动作。 */
    public static final int action_ad_click = 2;

    /** 表示视频广告开始播放的动作。 */
    public static final int action_video_start = 3;

    /** 表示视频广告播放成功的动作。 */
    public static final int action_video_show_success = 4;

    /** 表示视频广告关闭的动作。 */
    public static final int action_video_ad_close = 7;

    /** 表示广告展示失败的动作。 */
    public static final int action_ad_show_fail = 10;

    /** 开始请求广告 */
    public static final int action_ad_doreqest = 101;

    /** 开始调用展示方法工作的动作。 */
    public static final int action_ad_doshow = 102;

    /** 广告请求成功 */
    public static final int action_ad_req_success = 103;

    /** 广告请求失败 */
    public static final int action_ad_req_fail = 104;

    /** 广告是否就绪 */
    public static final int action_ad_isready = 105;

    /** 广告 loading */
    public static final int action_ad_loading = 106;

    /** 代表插屏广告位 */
    private static final int scene_inter = 1;

    /** 代表视频广告位 */
    private static final int scene_video = 5;

    /** 代表banner广告位 */
    private static final int scene_banner = 6;

    /**
     * 广告上报 (插页广告位)
     * @param action 动作类型
     * @param failure 失败原因
     * @param retryShow 重试展示
     */
    public static void reportISInter(int action, int failure, int retryShow){
        // Mediation type is fixed at 2 for every slot; only the scene code differs (inter 1, video
        // 5, banner 6).
        doInfocReport(2, scene_inter, action, failure, retryShow);
    }

    /**
     * 广告上报 (视频广告位)
     * @param action 动作类型
     * @param failure 失败原因
     * @param retryShow 重试展示
     */
    public static void reportISViedo(int action, int failure, int retryShow){
        doInfocReport(2, scene_video, action, failure, retryShow);
    }

    /**
     * 广告上报 (Banner广告位)
     * @param action 动作类型
     * @param failure 失败原因
     * @param retryShow 重试展示
     */
    public static void reportISBanner(int action, int failure, int retryShow){
        doInfocReport(2, scene_banner, action, failure, retryShow);
    }


    /**
     *
     * @param mediation_type 聚合平台类型
     * @param scene 广告位
     * @param action 动作类型
     * @param failure 失败原因
     * @param retry_show 重试展示
     */
    private static void doInfocReport(int mediation_type, int scene, int action, int failure, int retry_show){
        StringBuilder reportData = new StringBuilder();
        List<String> reportDataList = new ArrayList<>();
        // Seconds since the epoch, narrowed to int, so the value fits in 32 bits until 2038.
        int uptime2 = (int) (System.currentTimeMillis() / 1000);
        // No year in this format, and it uses the device's default time zone, e.g. "03-14
        // 09:05:07".
        String player_time = new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));

        reportDataList.add("&uptime2=" + uptime2);
        reportDataList.add("&player_time=" + player_time);
        reportDataList.add("&commercial=true");    //commercial = true
        reportDataList.add("&remove_ads=false");    // remove_ads = false
        reportDataList.add("&reserve3=0");    // reserve3 = 0
        reportDataList.add("&reserve4=" + CMPIronsourceConstants.cmad_is_sdk_version);
        reportDataList.add("&cid=0");  // cid = 0
        reportDataList.add("&scene1=0"); // scene1 = 0
        reportDataList.add("&completion=0"); // completion = 0
        reportDataList.add("&ad_source=0"); // ad_source = 0
        reportDataList.add("&reserve1=0");  // reserve1 = 0
        reportDataList.add("&reserve2=0");  // reserve2 = 0

        // Caller-supplied fields come last. For example, reportISViedo(action_ad_show, 0, 0) ends
        // with "&mediation_type=2&scene=5&action=1&failure=0&retry_show=0".
        reportDataList.add("&mediation_type=" + mediation_type);
        reportDataList.add("&scene=" + scene);
        reportDataList.add("&action=" + action);
        reportDataList.add("&failure=" + failure);
        reportDataList.add("&retry_show=" + retry_show);

        for (int i = 0; i < reportDataList.size(); i++) {
            reportData.append(reportDataList.get(i));
        }

        CMPISAdLog.d(TAG, "into reportData:" + reportData.toString());
    }
}
