// Stand-in for the Google Play services advertising-id lookup; one random id per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public final class AdvertisingIdClient {

    private static final String PROCESS_ID = UUID.randomUUID().toString();

    private AdvertisingIdClient() {
    }

    /**
     * Returns at once on any thread, unlike Play services, which throws IllegalStateException on
     * the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        return new Info(PROCESS_ID);
    }

    public static final class Info {
        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
