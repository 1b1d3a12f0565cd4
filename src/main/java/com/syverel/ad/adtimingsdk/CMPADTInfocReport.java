/*
 * Assembles an ad-event report record as a chain of "&key=value" fields and writes it only to the
 * debug log. Each public method fixes mediation_type to 5 and a scene code for its ad format, then
 * passes the action, failure and retry values through to doInfocReport. Most fields are constants;
 * the varying ones are the current time, the SDK version string and the five passed-in codes.
 */
package com.syverel.ad.adtimingsdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CMPADTInfocReport {
    private static final String TAG = "CMPInfocReport";
    /**
     * Action codes are written unchanged into the "action" field of a report.
     */
    public static final int action_ad_show=1;
    public static final int action_ad_click=2;
    public static final int action_video_start=3;
    public static final int action_video_show_success=4;
    public static final int action_video_ad_close=7;
    public static final int action_ad_reqest=8;
    public static final int action_ad_show_fail=10;
    public static final int action_ad_doreqest=101;
    public static final int action_ad_doshow=102;
    //reqSuccess fail
    public static final int action_ad_req_success=103;
    public static final int action_ad_req_fail=104;
    public static final int action_ad_isready=105;
    public static final int action_ad_loading =106;

    /**
     * Scene codes written into the "scene" field: 1 interstitial, 5 video, 6 banner.
     */
    private static final int scene_inter=1;
    private static final int scene_video=5;
    private static final int scene_banner=6;

    private static int time_inter=0;
    private static int time_video=0;
    private static int time_banner=0;

    /**
     * mediation_type is always 5 here.
     */
    public static void reportADTInter(int action,int failure,int isRetry){
        doInfocReport(5,scene_inter,action,failure,isRetry);
    }

    public static void reportADTVideo(int action,int failure,int isRetry){
        doInfocReport(5,scene_video,action,failure,isRetry);
    }

    public static void reportADTBanner(int action,int failure,int isRetry){
        doInfocReport(5,scene_banner,action,failure,isRetry);
    }

    private static void doInfocReport(int mediation_type,int scene,int action,int failure,int isRetry){
        List<String> stringList = new ArrayList<>();
        String reportData = "";
        // Seconds since the epoch, cast to int for the uptime2 field.
        int currentTime = (int)(System.currentTimeMillis()/1000);
        // Local-time stamp with month, day and time but no year, in the device's default time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String player_time = simpleDateFormat.format(date);

        // Every entry starts with '&', so the joined string also starts with '&'.
        stringList.add("&uptime2=" + currentTime);
        stringList.add("&player_time=" + player_time);
        stringList.add("&commercial=true");
        stringList.add("&remove_ads=false");
        stringList.add("&reserve3=0");
        stringList.add("&reserve4=" + CMPAdtimingConstants.cmad_sdk_version);
        stringList.add("&cid=0");
        stringList.add("&scene1=0");
        stringList.add("&completion=0");
        stringList.add("&ad_source=0");
        stringList.add("&reserve1=0");
        stringList.add("&reserve2=0");
        // For example reportADTVideo(action_video_start, 0, 0) ends the record with
        // "&mediation_type=5&scene=5&action=3&failure=0&retry_show=0".
        stringList.add("&mediation_type=" + mediation_type);
        stringList.add("&scene=" + scene);
        stringList.add("&action=" + action);
        stringList.add("&failure=" + failure);
        stringList.add("&retry_show=" + isRetry);

        for (int i=0;i<stringList.size();i++){
            reportData += stringList.get(i);
        }
        // The assembled record's only output is this debug log line.
        CMPADTAdLog.d(TAG,"into reportData:" + reportData);
    }
}
