// Stand-in for the Vungle mediation adapter's consent holder; keeps the last consent given.
package com.vungle.mediation;

import com.vungle.warren.Vungle;

public final class VungleConsent {

    private static Vungle.Consent consent;
    private static String consentVersion;

    private VungleConsent() {
    }

    public static synchronized void updateConsentStatus(Vungle.Consent newConsent, String version) {
        consent = newConsent;
        consentVersion = version;
    }

    /** The consent from the last updateConsentStatus, or null before any. */
    public static synchronized Vungle.Consent getCurrentVungleConsent() {
        return consent;
    }
}
