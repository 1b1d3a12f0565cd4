/*
 * Coordinates MultiDex installation between the app's normal processes and any process whose name
 * contains ":loaddex". The SHA1 digest of classes2.dex, read from the APK's JAR manifest, is
 * compared with the value stored under KEY_DEX2_SHA1 in a SharedPreferences file named after the
 * app's versionName. That file is opened in MODE_MULTI_PROCESS so both processes read and write
 * the same value. When the two digests differ, multiDexInstall launches LoadResActivity and polls
 * the file until installFinish writes the matching digest or a timeout passes, then runs
 * MultiDex.install itself. In the loaddex process, multiDexInstall does nothing.
 */
package com.syverel.libloaddex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class CMPLoadDexUtil {
    // SP存放的信息的key值
    public static final String KEY_DEX2_SHA1 = "dex2-SHA1-Digest";
    // 进程名字匹配标示
    public static final String LOAD_DEX_PRO_NAME = ":loaddex";
    // LOG TAG
    public static String TAG = "MultiDex_loadDex";

    /**
     * 非 loaddex 进程中执行 MultiDex 安装，必要时先等待 loaddex 进程完成安装
     *
     * @param context
     */
    public static void multiDexInstall(Context context) {
        if (!isLoadDexProc(context)) {
            if (needWait(context)) {// 判断dex文件是否安装完毕
                LogUtils.d("multiDexInstall  needWait  waitForDexopt");
                waitForDexopt(context);// 分包安装
            }
            LogUtils.d("multiDexInstall  MultiDex.install");
            // Reached even when waitForDexopt stopped on timeout, so this branch always installs
            // MultiDex itself.
            MultiDex.install(context);
        } else {
            LogUtils.d("multiDexInstall not have to do MultiDex.install");
        }
    }

    /**
     * 进程加载完毕，保存相应的信息
     *
     * @param context
     */
    public static void installFinish(Context context) {
        LogUtils.d("installFinish   getProcessName:" + getProcessName(context));
        // commit writes synchronously, so the value is stored before LoadResActivity ends the
        // process. If the digest cannot be read, putString gets null, which removes the key.
        context.getSharedPreferences(getPackageInfo(context).versionName,
                Context.MODE_MULTI_PROCESS).edit()
                .putString(KEY_DEX2_SHA1, get2thDexSHA1(context)).commit();
    }


    public static boolean isLoadDexProc(Context context) {
        String strProcessName = getProcessName(context);
        LogUtils.d("isLoadDexProc strProcessName:" + strProcessName);
        if (!TextUtils.isEmpty(strProcessName)) {
            if (strProcessName.contains(LOAD_DEX_PRO_NAME)) {
                LogUtils.d(LOAD_DEX_PRO_NAME + " process start!");
                return true;
            }
        }
        return false;
    }

    public static boolean needWait(Context context) {
        String currentDex2SHA1 = get2thDexSHA1(context);
        // 保存配置文件用来记录信息
        String saveValue = context.getSharedPreferences(
                getPackageInfo(context).versionName, Context.MODE_MULTI_PROCESS)
                .getString(KEY_DEX2_SHA1, "");

        LogUtils.d("dex2-sha1 " + currentDex2SHA1 + "  saveValue:" + saveValue);
        // saveValue defaults to "" and is never null. When the digest cannot be read, the current
        // value is null, so this returns true on every call and callers wait until the timeout.
        return !saveValue.equals(currentDex2SHA1);// 本次sha1与保存值对比
    }

    /**
     * 从APK的MANIFEST中读取classes2.dex的SHA1值，失败时返回null
     *
     * @param context
     * @return
     */
    private static String get2thDexSHA1(Context context) {
        ApplicationInfo ai = context.getApplicationInfo();
        String source = ai.sourceDir;
        // Any failure is caught below and yields null. An APK with no manifest makes mf null, and
        // one without a classes2.dex entry makes a null; both end in a NullPointerException.
        try (JarFile jar = new JarFile(source)) {
            Manifest mf = jar.getManifest();
            Map<String, Attributes> map = mf.getEntries();
            Attributes a = map.get("classes2.dex");
            return a.getValue("SHA1-Digest");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 获取进程名
     *
     * @param context
     * @return
     */
    public static String getProcessName(Context context) {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/self/cmdline");
            if (file.exists() && !file.isDirectory()) {
                reader = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file)));
                // cmdline has no newline, so readLine returns its whole NUL-padded content. trim
                // drops the trailing NULs because it removes every char up to U+0020.
                String processName = reader.readLine();
                if (!TextUtils.isEmpty(processName)) {
                    return processName.trim();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    public static void waitForDexopt(Context context) {
        LogUtils.d("waitForDexopt startActivity  LoadResActivity");
        Intent intent = new Intent(context, LoadResActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);// 打开新进程去安装
        long startWait = System.currentTimeMillis();
        long waitTime;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            waitTime = 20 * 1000;                        //延时 20s
        } else {
            waitTime = 10 * 1000;                        //延时 10s
        }


        // Each pass re-reads the APK manifest and the prefs, 200 ms apart. Example: if the digest
        // is written after 3 s, the loop ends after about 15 polls; if it is never written, the
        // first check at or past 10000 ms returns. An interrupt is only logged, so it does not end
        // the wait.
        while (needWait(context)) {// 判定阀值，超时则不再等待
            try {
                long nowWait = System.currentTimeMillis() - startWait;
                LogUtils.d("wait ms :" + nowWait);
                if (nowWait >= waitTime) {
                    return;
                }
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();

        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getLocalizedMessage());
            // An empty PackageInfo has a null versionName, which callers then use as the prefs
            // file name.
            return new PackageInfo();
        }

        return pi;
    }


}
