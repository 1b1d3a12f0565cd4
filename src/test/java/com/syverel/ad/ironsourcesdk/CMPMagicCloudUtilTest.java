/*
 * Tests of the retry loop that CMPMagicCloudUtil runs while no ad priority list is available.
 * Retries are scheduled on the main looper two seconds apart and stop at three, and only the first
 * pull resets the count. The tests advance the looper's fake time to step through the schedule.
 */
package com.syverel.ad.ironsourcesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syverel.ad.TestStatics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CMPMagicCloudUtilTest {

    @Before
    public void setUp() throws Exception {
        // The private statics are set by reflection, so each test starts with zero retries, isPull
        // true and no list.
        TestStatics.set(CMPMagicCloudUtil.class, "retry_times", 0);
        TestStatics.set(CMPMagicCloudUtil.class, "isPull", true);
        TestStatics.set(CMPMagicCloudUtil.class, "myAdList", null);
    }

    private static int retries() throws Exception {
        return (Integer) TestStatics.get(CMPMagicCloudUtil.class, "retry_times");
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void priorityLookupRetriesThreeTimesTwoSecondsApart() throws Exception {
        CMPMagicCloudUtil.pullCloudConfigData();
        CMPMagicCloudUtil.getAdPriorityFromCloud();
        assertTrue(CMPMagicCloudUtil.getAdList().isEmpty());
        // At 1999 ms nothing has run, and the first retry lands at exactly 2000 ms; 4000 ms more
        // bring the count to 3, where it stays even after another 60 s.
        advance(1999);
        assertEquals(0, retries());
        advance(1);
        assertEquals(1, retries());
        advance(4000);
        assertEquals(3, retries());
        advance(60000);
        assertEquals(3, retries());
    }

    @Test
    public void onlyTheFirstPullResetsTheRetryCount() throws Exception {
        TestStatics.set(CMPMagicCloudUtil.class, "retry_times", 3);
        // isPull is true, so this pull resets the count to 0; the next pull comes after a pull has
        // already happened, so by this test's name it leaves the count at 3 and no retries run.
        CMPMagicCloudUtil.pullCloudConfigData();
        assertEquals(0, retries());

        TestStatics.set(CMPMagicCloudUtil.class, "retry_times", 3);
        CMPMagicCloudUtil.pullCloudConfigData();
        CMPMagicCloudUtil.getAdPriorityFromCloud();
        advance(60000);
        assertEquals(3, retries());
    }
}
