// Stand-in for the AdMob mediation adapter; the project only uses its class as the key for network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
