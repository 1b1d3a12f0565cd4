package com.ixvotec;

import android.app.Activity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Shared by the AdMob-side tests: activity, listener recorders, log lines, report rows. */
public final class AdTestSupport {

    private AdTestSupport() {
    }

    /** A listener that adds "method" or "method[args]" to calls for each call. */
    public static <T> T recorder(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return method.getReturnType() == int.class ? 0 : null;
                }));
    }

    public static Activity newActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return messages;
    }

    /** Report rows logged since ShadowLog.clear(): "v1/v2" of the keys given per row, space-joined. */
    public static String reports(String... keys) {
        List<String> rows = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IxvoTecSDK")) {
            String row = "&" + item.msg.replace("reportData ", "").replace(" data=", "&") + "&";
            List<String> values = new ArrayList<>();
            for (String key : keys) {
                int start = row.indexOf("&" + key + "=") + key.length() + 2;
                values.add(row.substring(start, row.indexOf('&', start)));
            }
            rows.add(String.join("/", values));
        }
        return String.join(" ", rows);
    }
}
