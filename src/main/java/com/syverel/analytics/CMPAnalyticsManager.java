/*
 * Forwards analytics calls to the AppsFlyer and Umeng SDKs entirely through reflection, so each
 * SDK is used only when its classes are present at runtime. Each public method first probes an SDK
 * with isAFValid or isUmengValid, then looks up the class and method by name and invokes it;
 * failures inside these reflective blocks are logged or printed, not thrown. initSDK parses a JSON
 * config into a CMPAnalyticsModel, and that model's af_devenv value feeds AppsFlyer's init. The
 * other methods keep no state between calls, and each re-resolves the AppsFlyer singleton through
 * getInstance.
 */
package com.syverel.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CMPAnalyticsManager {
    /**
     * JSON key names shared by Analytics, which writes the config, and getProperty, which reads
     * it. Each must equal a CMPAnalyticsModel field name for its value to be picked up.
     */
    public  static final String UMENG_KEY_NAME_APPID = "um_appid";
    public  static final String AppsFlyer_KEY_NAME_DEVENV = "af_devenv";

    /**
     * Runs in a fixed order: parse the config, fill the model, initialize Umeng, then AppsFlyer,
     * giving every SDK call the application context. A config that fails to parse still lets both
     * SDK blocks run with the model's fields left null, so AppsFlyer init then receives a null
     * key.
     */
    public static void initSDK(Context context, String param){
        Context applicationContextCtx = context.getApplicationContext();
        //Parameters are escaped to json
        JSONObject params = null;
        try {
            // A JSONException leaves params null, which the branch below reports instead of
            // filling the model.
            params = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //reflecting configuration parameters
        CMPAnalyticsModel model = new CMPAnalyticsModel();
        if (null != params) {
            try {
                // getProperty fills this same instance and returns it, so an
                // IllegalAccessException midway keeps whatever fields were already set.
                model = getProperty (model, params);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else
        {
            Log.e("CMPAnalyticsManager", "Params parse failed. Check that the parameters are in json format.");
        }
        //UMENG initialization
        if (isUmengValid()) {
            // One try covers all three Umeng steps, so a failure in UMConfigure.init or in the
            // UMGameAgent lookup skips the later steps. Class.forName throws rather than returning
            // null when a class is absent, so that case lands in the catch, not in the else
            // branches.
            try {
                Class<?> aClass =null;
                Method initMethod = null;
                aClass = Class.forName("com.umeng.commonsdk.UMConfigure");
                if (aClass!=null) {
                    initMethod = aClass.getDeclaredMethod("init", Context.class, int.class, String.class);
                    if (initMethod != null) {
                        initMethod.setAccessible(true);
                        // Method.invoke ignores its receiver for static methods, so passing aClass
                        // here and in the calls below acts as a static call. The 1 and the empty
                        // string are passed as given.
                        initMethod.invoke(aClass, applicationContextCtx, 1, "");
                    } else {
                        Log.i("CMPAnalyticsManager", "com.umeng.commonsdk.UMConfigure class 'init' method not found.");
                    }
                } else
                {
                    Log.i("CMPAnalyticsManager", "com.umeng.commonsdk.UMConfigure not found.");
                }
                //initialize for game
                aClass = null;
                initMethod = null;
                aClass = Class.forName("com.umeng.analytics.game.UMGameAgent");
                if (aClass!=null) {
                    initMethod = aClass.getDeclaredMethod("init", Context.class);
                    if (initMethod != null) {
                        initMethod.setAccessible(true);
                        initMethod.invoke(aClass, applicationContextCtx);
                    } else {
                        Log.i("CMPAnalyticsManager", "com.umeng.analytics.game.UMGameAgent class 'init' method not found.");
                    }
                } else
                {
                    Log.i("CMPAnalyticsManager", "com.umeng.analytics.game.UMGameAgent not found.");
                }
                //initialize for umeng+
                aClass = null;
                initMethod = null;
                aClass = Class.forName("com.umeng.analytics.MobclickAgent");
                if (aClass!=null) {
                    // Scans by name instead of a fixed signature. If several overloads exist the
                    // last one seen wins, and getDeclaredMethods returns them in no fixed order.
                    Method[] methods = aClass.getDeclaredMethods();
                    for (Method method : methods) {
                        if ("setScenarioType".equals(method.getName())) {
                            initMethod = method;
                        }
                    }
                    if (initMethod != null) {
                        //the scenario type is the last parameter's enum
                        Class<?>[] parameterTypes = initMethod.getParameterTypes();
                        // Takes the type of the method's last parameter and passes its second enum
                        // constant (index 1). If that type is not an enum, or has fewer than two
                        // constants, the call throws and the catch below prints it.
                        Object[] enumValue = parameterTypes[parameterTypes.length - 1].getEnumConstants();
                        initMethod.setAccessible(true);
                        initMethod.invoke(aClass, applicationContextCtx, enumValue[1]);
                    } else {
                        Log.i("CMPAnalyticsManager", "com.umeng.analytics.MobclickAgent class 'setScenarioType' method not found.");
                    }
                } else
                {
                    Log.i("CMPAnalyticsManager", "com.umeng.analytics.MobclickAgent not found.");
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        } else
        {
            Log.i("CMPAnalyticsManager", "com.umeng.analytics.game.UMGameAgent or com.umeng.analytics.MobclickAgent not found.");
        }

        //AppsFlyer initialization
        if (isAFValid()){
            try {
                Class<?> aClass =null;
                Method initMethod = null;
                aClass = Class.forName("com.appsflyer.AppsFlyerLib");
                if (aClass!=null) {
                    initMethod = aClass.getDeclaredMethod("getInstance");
                    if (initMethod != null) {
                        // getInstance is static, so its receiver is ignored. The returned
                        // singleton becomes the receiver for init.
                        Object afInit = initMethod.invoke(aClass);
                        if (afInit!=null){
                            try {
                                // The listener type is loaded only to build the init signature;
                                // null is passed for the listener itself.
                                Class<?> class1 = Class.forName("com.appsflyer.AppsFlyerConversionListener");
                                if (class1!=null) {
                                    initMethod = aClass.getDeclaredMethod("init", String.class, class1, Context.class);
                                    if (initMethod != null) {
                                        initMethod.setAccessible(true);
                                        // model.af_devenv comes from the config's af_devenv key.
                                        initMethod.invoke(afInit, model.af_devenv, null, applicationContextCtx);
                                    } else {
                                        Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'init' method not found.");
                                    }
                                } else
                                {
                                    Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerConversionListener not found.");
                                }

                            } catch (Throwable ex){
                                ex.printStackTrace();
                            }
                        } else
                        {
                            Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib object created failed.");
                        }
                    } else {
                        Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'getInstance' method not found.");
                    }
                } else
                {
                    Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib not found.");
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        } else
        {
            Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib not found.");
        }
    }

    /**
     * Starts AppsFlyer tracking only; Umeng has no counterpart here. startTracking is looked up
     * with an Application parameter, so if the application context is not an Application, invoke
     * throws IllegalArgumentException, which the catch prints.
     */
    public static void track(Context context){
        Context applicationContextCtx= context.getApplicationContext();
        //AppsFlyer track
        if (isAFValid()) {
            try {
                Class<?> aClass = Class.forName("com.appsflyer.AppsFlyerLib");
                Method initMethod = aClass.getDeclaredMethod("getInstance");
                if (initMethod!=null) {
                    Object afInit = initMethod.invoke(aClass);
                    if (afInit!=null){
                        initMethod = aClass.getDeclaredMethod("startTracking", Application.class);
                        if (initMethod!=null){
                            initMethod.setAccessible(true);
                            initMethod.invoke(afInit, applicationContextCtx);
                        } else {
                            Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'startTracking' method not found.");
                        }
                    } else
                    {
                        Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib object created failed.");
                    }
                } else {
                    Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'getInstance' method not found.");
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * The early return handles the case where AppsFlyer is absent, so the inner isAFValid check
     * passes whenever it is reached. stopTracking receives true and the application context.
     */
    public static void stopTrack(Context context){
        if (!isAFValid())return;
        Context applicationContextCtx= context.getApplicationContext();
        //AppsFlyer stop tracking
        if (isAFValid()) {
            try {
                Class<?> aClass = Class.forName("com.appsflyer.AppsFlyerLib");
                Method initMethod = aClass.getDeclaredMethod("getInstance");
                if (initMethod!=null) {
                    Object afInit = initMethod.invoke(aClass);
                    if (afInit!=null){
                        initMethod = aClass.getDeclaredMethod("stopTracking", boolean.class, Context.class);
                        if (initMethod!=null){
                            initMethod.setAccessible(true);
                            initMethod.invoke(afInit, true, applicationContextCtx);
                        } else {
                            Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'stopTracking' method not found.");
                        }
                    } else
                    {
                        Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib object created failed.");
                    }
                } else {
                    Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'getInstance' method not found.");
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Applies the same flag to both SDKs in separate try blocks, so a failure in AppsFlyer's
     * setDebugLog does not prevent Umeng's setLogEnabled.
     */
    public static void enableDebugLog(boolean enable){
        if (isAFValid()) {
            try {
                Class<?> aClass = Class.forName("com.appsflyer.AppsFlyerLib");
                Method initMethod = aClass.getDeclaredMethod("getInstance");
                if (initMethod!=null) {
                    Object afInit = initMethod.invoke(aClass);
                    if (afInit!=null){
                        initMethod = aClass.getDeclaredMethod("setDebugLog", boolean.class);
                        if (initMethod!=null) {
                            initMethod.setAccessible(true);
                            initMethod.invoke(afInit, enable);
                        } else {
                            Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'setDebugLog' method not found.");
                        }
                    } else
                    {
                        Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib object created failed.");
                    }
                } else {
                    Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'getInstance' method not found.");
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        }

        if (isUmengValid()) {
            try {
                Class<?> aClass = null;
                Method initMethod = null;
                aClass = Class.forName("com.umeng.commonsdk.UMConfigure");
                if (aClass!=null) {
                    initMethod = aClass.getDeclaredMethod("setLogEnabled", boolean.class);
                    if (initMethod != null) {
                        initMethod.setAccessible(true);
                        initMethod.invoke(aClass, enable);
                    } else {
                        Log.i("CMPAnalyticsManager", "com.umeng.commonsdk.UMConfigure class 'setLogEnabled' method not found.");
                    }
                } else
                {
                    Log.i("CMPAnalyticsManager", "com.umeng.commonsdk.UMConfigure not found.");
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Sends one event, named by key, to both SDKs with the same string map built from param. If
     * param does not parse, params stays null and jsonToMap returns an empty map, so the event is
     * still sent with no attributes. Example: key "level_up" with param {"level":5} sends the map
     * {level=5}, where the value is the string "5".
     */
    public static void event(Context context, String key, String param){
        //Get context
        Context applicationContextCtx= context.getApplicationContext();
        //Json parsing
        JSONObject params = null;
        try {
            params = new JSONObject(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // jsonToMap runs outside the per-SDK tries; its declared IllegalAccessException is
            // caught by the outer catch at the end.
            Map<String, String> map = jsonToMap(params);
            if (isAFValid()) {
                try {
                    Class<?> aClass = Class.forName("com.appsflyer.AppsFlyerLib");
                    Method initMethod = aClass.getDeclaredMethod("getInstance");
                    if (initMethod!=null) {
                        Object afInit = initMethod.invoke(aClass);
                        if (afInit!=null){
                            initMethod = aClass.getDeclaredMethod("trackEvent", Context.class, String.class, Map.class);
                            if (initMethod!=null) {
                                initMethod.setAccessible(true);
                                initMethod.invoke(afInit, applicationContextCtx, key, map);
                            } else {
                                Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'trackEvent' method not found.");
                            }
                        } else
                        {
                            Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib object created failed.");
                        }
                    } else {
                        Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'getInstance' method not found.");
                    }
                } catch (Throwable ex){
                    ex.printStackTrace();
                }
            }
            // Umeng receives the same map instance that AppsFlyer received.
            if (isUmengValid()) {
                try {
                    Class<?> aClass = null;
                    Method initMethod = null;
                    aClass = Class.forName("com.umeng.analytics.MobclickAgent");
                    if (aClass!=null) {
                        initMethod = aClass.getDeclaredMethod("onEvent", Context.class, String.class, Map.class);
                        if (initMethod != null) {
                            initMethod.setAccessible(true);
                            initMethod.invoke(aClass, applicationContextCtx, key, map);
                        } else {
                            Log.i("CMPAnalyticsManager", "com.umeng.analytics.MobclickAgent class 'onEvent' method not found.");
                        }
                    } else
                    {
                        Log.i("CMPAnalyticsManager", "com.umeng.analytics.MobclickAgent not found.");
                    }
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        } catch (IllegalAccessException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reports one purchase to AppsFlyer as an af_purchase event and to Umeng as a pay call plus an
     * exchange call. AppsFlyer gets the unit price and Umeng the total: price 9.0 with num 3 gives
     * af_price 3.0, while pay and exchange receive 9.0. With num 0 the double division yields
     * infinity or NaN instead of throwing.
     */
    public static void eventPurchase(Context context, String productId, int num, double price, String currencyType){
        Context applicationContextCtx= context.getApplicationContext();
        double itemPrice = price / num;

        if (isAFValid()) {
            // The values have mixed types, so the map is Map<String, Object>; the price is boxed
            // as a Double.
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("af_content_id", productId);
            values.put("af_price", itemPrice);
            values.put("af_currency", currencyType);
            //AppsFlyer tracking id
            try {
                Class<?> aClass = Class.forName("com.appsflyer.AppsFlyerLib");
                Method initMethod = aClass.getDeclaredMethod("getInstance");
                if (initMethod!=null) {
                    Object afInit = initMethod.invoke(aClass);
                    if (afInit!=null){
                        initMethod = aClass.getDeclaredMethod("trackEvent", Context.class, String.class, Map.class);
                        if (initMethod!=null) {
                            initMethod.setAccessible(true);
                            initMethod.invoke(afInit, applicationContextCtx, "af_purchase", values);
                        } else {
                            Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'trackEvent' method not found.");
                        }
                    } else
                    {
                        Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib object created failed.");
                    }
                } else {
                    Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'getInstance' method not found.");
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        }


        // 1: virtual currency bought with real currency
        int qTypeId = 1;
        // qTypeId goes to pay and qType goes to exchange; orderId is passed unchanged to exchange.
        int qType = 1;
        String orderId = "";
        //Umeng game payment tracking.
        if (isUmengValid()) {
            try {
                Class<?> aClass = null;
                Method initMethod = null;
                aClass = Class.forName("com.umeng.analytics.game.UMGameAgent");
                if (aClass!=null) {
                    // The looked-up signature is (double, String, int, double, int), filled with
                    // price, productId, num, price, qTypeId, so price appears in both double
                    // slots.
                    initMethod = aClass.getDeclaredMethod("pay", double.class, String.class, int.class, double.class, int.class);
                    if (initMethod != null) {
                        initMethod.setAccessible(true);
                        initMethod.invoke(aClass, price, productId, num, price, qTypeId);
                    } else {
                        Log.i("CMPAnalyticsManager", "com.umeng.analytics.game.UMGameAgent class 'pay' method not found.");
                    }
                    // A NoSuchMethodException from the pay lookup lands in the shared catch and
                    // skips exchange. exchange declares a double third parameter; Method.invoke
                    // unboxes the Integer num and widens it to double.
                    initMethod = aClass.getDeclaredMethod("exchange", double.class, String.class, double.class, int.class, String.class);
                    if (initMethod != null) {
                        initMethod.setAccessible(true);
                        initMethod.invoke(aClass, price, currencyType, num, qType, orderId);
                    } else {
                        Log.i("CMPAnalyticsManager", "com.umeng.analytics.game.UMGameAgent class 'exchange' method not found.");
                    }
                } else {
                    Log.i("CMPAnalyticsManager", "com.umeng.analytics.game.UMGameAgent not found.");
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Notifies Umeng only. Unlike initSDK, track, stopTrack, event and eventPurchase, it passes
     * the given context rather than its application context.
     */
    public static void onResume(Context context){
        if (isUmengValid()){
            try {
                Class<?> aClass = null;
                Method initMethod = null;
                aClass = Class.forName("com.umeng.analytics.MobclickAgent");
                if (aClass!=null) {
                    initMethod = aClass.getDeclaredMethod("onResume", Context.class);
                    if (initMethod != null) {
                        initMethod.setAccessible(true);
                        initMethod.invoke(aClass, context);
                    } else {
                        Log.i("CMPAnalyticsManager", "com.umeng.analytics.MobclickAgent class 'onResume' method not found.");
                    }
                } else
                {
                    Log.i("CMPAnalyticsManager", "com.umeng.analytics.MobclickAgent not found.");
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Notifies AppsFlyer and then Umeng, each in its own try, both with the given context rather
     * than its application context.
     */
    public static void onPause(Context context){
        if (isAFValid()){
            try {
                Class<?> aClass = Class.forName("com.appsflyer.AppsFlyerLib");
                Method initMethod = aClass.getDeclaredMethod("getInstance");
                if (initMethod!=null) {
                    Object afInit = initMethod.invoke(aClass);
                    if (afInit!=null){
                        initMethod = aClass.getDeclaredMethod("onPause", Context.class);
                        if (initMethod!=null) {
                            initMethod.setAccessible(true);
                            initMethod.invoke(afInit, context);
                        } else {
                            Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'onPause' method not found.");
                        }
                    } else
                    {
                        Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib object created failed.");
                    }
                } else {
                    Log.i("CMPAnalyticsManager", "com.appsflyer.AppsFlyerLib class 'getInstance' method not found.");
                }
            } catch (Throwable ex){
                ex.printStackTrace();
            }
        }
        if (isUmengValid()) {
            try {
                Class<?> aClass = null;
                Method initMethod = null;
                aClass = Class.forName("com.umeng.analytics.MobclickAgent");
                if (aClass!=null) {
                    initMethod = aClass.getDeclaredMethod("onPause", Context.class);
                    if (initMethod != null) {
                        initMethod.setAccessible(true);
                        initMethod.invoke(aClass, context);
                    } else {
                        Log.i("CMPAnalyticsManager", "com.umeng.analytics.MobclickAgent class 'onPause' method not found.");
                    }
                } else
                {
                    Log.i("CMPAnalyticsManager", "com.umeng.analytics.MobclickAgent not found.");
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Copies each top-level key into a string map using optString, so numbers and booleans become
     * their text and nested objects or arrays become their JSON text. A null object gives an empty
     * map, and the map's order need not follow the JSON.
     */
    private static Map<String, String> jsonToMap(JSONObject params) throws IllegalAccessException {
        Map<String, String> map = new HashMap<String, String>();
        if (params == null) {
            return map;
        }
        Iterator iter = params.keys();

        String key;
        while(iter.hasNext()){
            key = String.valueOf(iter.next());
            map.put(key,params.optString(key));
        }
        return map;
    }
    //Fills the model's fields from the json through their setters.
    private static CMPAnalyticsModel getProperty(CMPAnalyticsModel model, JSONObject params) throws IllegalAccessException {
        // For each declared field, builds the setter name by upper-casing the first letter, so
        // um_appid maps to setUm_appid and af_devenv to setAf_devenv, then passes the JSON value
        // stored under the field's own name. Only String, Integer and int fields are handled;
        // other types are skipped. A missing key still calls the setter, with optString's or
        // optInt's fallback value.
        Field[] fields = model.getClass().getDeclaredFields();
        for (int i = 0;i<fields.length;i++) {
            fields[i].setAccessible(true);
            String fieldName = fields[i].getName();
            String setterSuffix = fields[i].getName()
                    .replaceFirst(fields[i].getName().substring(0, 1), fields[i].getName().substring(0, 1)
                            .toUpperCase());
            // getGenericType().toString() yields "class java.lang.String" for a String field and
            // "int" for a primitive int, which the checks below compare against.
            String type = fields[i].getGenericType().toString();
            try {
                try {
                    if (type.equals("class java.lang.String")) {
                        Method m = model.getClass().getMethod("set" + setterSuffix
                                , String.class);
                        m.invoke(model, params.optString(fieldName));
                    }
                    if (type.equals("class java.lang.Integer")) {
                        Method m = model.getClass().getMethod("set" + setterSuffix
                                , Integer.class);
                        m.invoke(model, params.optInt(fieldName));
                    }
                    if (type.equals("int")) {
                        Method m = model.getClass().getMethod("set" + setterSuffix
                                , int.class);
                        m.invoke(model, params.optInt(fieldName));
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return model;
    }

    //Determine if the AppsFlyer SDK reference exists.
    private static boolean isAFValid(){
        // Class.forName throws rather than returning null when the class is absent, so the catch
        // is what yields false. Loading the class this way also runs its static initializer on
        // first use.
        boolean isValid = false;
        try {
            Class<?> aClass = Class.forName("com.appsflyer.AppsFlyerLib");
            if (aClass!=null){
                isValid = true;
            }
        }
        catch (Throwable ex){
        }
        return isValid;
    }

    //Determine if the Umeng SDK reference exists.
    private static boolean isUmengValid(){
        // Probes only UMGameAgent; each caller resolves UMConfigure and MobclickAgent later and
        // logs or prints if they are absent.
        boolean isValid = false;
        try {
            Class<?> aClass = Class.forName("com.umeng.analytics.game.UMGameAgent");
            if (aClass!=null){
                isValid = true;
            }
        }
        catch (Throwable ex){
        }
        return isValid;
    }
}
