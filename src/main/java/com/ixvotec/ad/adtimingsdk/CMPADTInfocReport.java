/*
 * Builds one ampersand-joined report line for an AdTiming ad event and sends it to the
 * "cmplaysdk_ads" table through CMPReportUtils.reportData. The three public methods fix
 * mediation_type to 5 and choose the scene (1 interstitial, 5 video, 6 banner), then pass the
 * caller's action, failure and retry_show to doInfocReport. That method adds the time fields,
 * fixed zero fields and the SDK version before the event fields.
 */
package com.ixvotec.ad.adtimingsdk;

import com.ixvotec.internalpush.CMPReportUtils;
import com.syverel.ad.adtimingsdk.CMPADTAdLog;
import com.syverel.ad.adtimingsdk.CMPAdtimingConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMPADTInfocReport {
    private static final String TAG = "CMPInfocReport";
    /**
     * Action codes passed by callers as the action field; they are sent unchanged.
     */
    public static final int action_ad_show = 1;
    public static final int action_ad_click = 2;
    public static final int action_video_start = 3;
    public static final int action_video_show_success = 4;
    public static final int action_video_ad_close = 7;
    public static final int action_ad_reqest = 8;
    public static final int action_ad_show_fail = 10;

    public static final int action_ad_doreqest = 101;
    public static final int action_ad_doshow = 102;
    public static final int action_ad_req_success = 103;
    public static final int action_ad_req_fail = 104;
    public static final int action_ad_isready = 105;
    public static final int action_ad_loading = 106;

    private static final int scene_inter = 1;
    private static final int scene_video = 5;
    private static final int scene_banner = 6;

    private static int time_inter = 0;
    private static int time_video = 0;
    private static int time_banner = 0;

    /**
     * mediation_type is always 5.
     */
    public static void reportADTInter(int action, int failure, int retry_show) {
        doInfocReport(5, scene_inter, action, failure, retry_show);
    }

    public static void reportADTVideo(int action, int failure, int retry_show) {
        doInfocReport(5, scene_video, action, failure, retry_show);
    }

    public static void reportADTBanner(int action, int failure, int retry_show) {
        doInfocReport(5, scene_banner, action, failure, retry_show);
    }

    private static void doInfocReport(int mediation_type, int scene, int action, int failure, int retry_show) {
        List<String> reportParams = new ArrayList<String>();
        // Seconds since the epoch, narrowed to int.
        int uptime2 = (int) (System.currentTimeMillis() / 1000);
        // Formatted in the default time zone with no year; a new formatter per call means no
        // SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
        String player_time = sdf.format(new Date(System.currentTimeMillis()));

        // Every parameter starts with '&', so the message also starts with '&'.
        reportParams.add("&uptime2=" + uptime2); // int 日志生成时间
        reportParams.add("&player_time=" + player_time); // String 日志生成时间
        reportParams.add("&commercial=" + true);
        reportParams.add("&remove_ads=" + false);
        reportParams.add("&reserve3=" + 0);
        reportParams.add("&reserve4=" + CMPAdtimingConstants.cmad_sdk_version);
        reportParams.add("&cid=" + 0);
        reportParams.add("&scene1=" + 0);
        reportParams.add("&completion=" + 0);
        reportParams.add("&ad_source=" + 0);
        reportParams.add("&reserve1=" + 0);
        reportParams.add("&reserve2=" + 0);

        // For example, reportADTVideo(4, 0, 0) ends the message with
        // "&mediation_type=5&scene=5&action=4&failure=0&retry_show=0".
        reportParams.add("&mediation_type=" + mediation_type);
        reportParams.add("&scene=" + scene);
        reportParams.add("&action=" + action);
        reportParams.add("&failure=" + failure);
        reportParams.add("&retry_show=" + retry_show);

        String msg = "";
        // Joins the parameters in insertion order with no separator beyond each leading '&'.
        for(int i=0; i<reportParams.size(); i++) {
            msg += reportParams.get(i);
        }

        CMPADTAdLog.d(TAG, "into reportData:" + msg);
        CMPReportUtils.reportData("cmplaysdk_ads", msg);
    }

}
