// Stand-in for the Google Mobile Ads SDK's ad request (not sent here); holds what its builder is given.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class AdRequest {

    private final Set<String> testDevices;
    private final Map<Class<?>, Bundle> networkExtras;
    private final Date birthday;
    private final int gender;

    /**
     * Keeps the birthday, gender and network extras, but this stub offers no way to read them
     * back, unlike the real AdRequest, which returns them through getters such as
     * getNetworkExtrasBundle; only the test devices are read, by isTestDevice.
     */
    private AdRequest(Builder builder) {
        testDevices = Collections.unmodifiableSet(new LinkedHashSet<>(builder.testDevices));
        networkExtras = Collections.unmodifiableMap(new LinkedHashMap<>(builder.networkExtras));
        birthday = builder.birthday;
        gender = builder.gender;
    }

    /**
     * True when this device's id (MD5 of ANDROID_ID, 32 upper-case hex digits) was added with
     * Builder.addTestDevice.
     */
    public boolean isTestDevice(Context context) {
        if (testDevices.isEmpty()) {
            return false;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) {
            return false;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return testDevices.contains(hex.toString());
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }

    public static class Builder {
        private final Set<String> testDevices = new LinkedHashSet<>();
        private final Map<Class<?>, Bundle> networkExtras = new LinkedHashMap<>();
        private Date birthday;
        private int gender;

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
