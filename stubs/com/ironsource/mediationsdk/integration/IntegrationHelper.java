// Stand-in for the IronSource mediation SDK (not served here): integration check, which has nothing to check.
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
    }
}
