// Stand-in for the older Google Ads mediation request handed to a custom interstitial event; the project never reads it.
package com.google.ads.mediation;

public interface MediationAdRequest {
}
