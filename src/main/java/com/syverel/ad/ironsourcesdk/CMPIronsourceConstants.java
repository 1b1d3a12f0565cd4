/*
 * Version strings; cmad_is_sdk_version is sent as reserve4 in report data.
 */
package com.syverel.ad.ironsourcesdk;

public class CMPIronsourceConstants {

    public static final String cmad_is_sdk_version = "1.0.0";//马甲广告版本
    public static final String is_sdk_version = "6.8.0.1";//IronSource版本
}
