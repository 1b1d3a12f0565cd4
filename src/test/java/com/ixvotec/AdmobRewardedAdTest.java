/*
 * Checks the retry count of a rewarded ad: it starts at 3, three consumes bring it to 0,
 * newRewardedAd leaves that 0 as it is, and resetRetryTime sets it back to 3.
 */
package com.ixvotec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdmobRewardedAdTest {

    @Test
    public void retryBudgetStartsAtThreeIsConsumedAndReset() {
        AdmobRewardedAd ad = new AdmobRewardedAd(RuntimeEnvironment.getApplication(), "rv-unit");
        assertEquals(3, ad.getRetryTime());
        for (int i = 0; i < 3; i++) {
            ad.consumeRetryTime();
        }
        ad.newRewardedAd(RuntimeEnvironment.getApplication(), "rv-unit-2");
        assertEquals(0, ad.getRetryTime());
        ad.resetRetryTime();
        assertEquals(3, ad.getRetryTime());
    }
}
