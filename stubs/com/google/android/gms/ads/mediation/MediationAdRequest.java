// Stand-in for the Google Mobile Ads SDK's mediation request details handed to a custom banner event.
package com.google.android.gms.ads.mediation;

import java.util.Date;

public interface MediationAdRequest {

    Date getBirthday();

    int getGender();
}
