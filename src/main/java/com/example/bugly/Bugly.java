/*
 * Thin static wrapper over the Bugly CrashReport API: initialize once with a context and app ID,
 * then attach user data or report script errors as caught exceptions.
 */
package com.example.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    //初始化bugly
    public static void initBugly(final Context context, final String appID) {
        CrashReport.initCrashReport(context, appID, false);
    }

    //测试发送一次jave崩溃
    public static void test(){
        CrashReport.testJavaCrash();
    }

    public static void putUserData(Context context, String key,String value){
        CrashReport.putUserData(context,key,value);
    }

    public static void postJsError(String form,String stack){
        // The source and stack text are joined with a newline into the message of a plain
        // Throwable, so the report carries both in its message text.
        Throwable e = new Throwable(form+"\n"+stack);
        CrashReport.postCatchedException(e);
    }
}
