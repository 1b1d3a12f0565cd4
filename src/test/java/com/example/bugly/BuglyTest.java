/*
 * Inits Bugly on the Robolectric application and checks three things: the app id and user data
 * come back from CrashReport, posting a JS error returns, and Bugly.test throws a RuntimeException
 * with the test-crash message.
 */
package com.example.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuglyTest {
    private Thread.UncaughtExceptionHandler mHandler;

    // Bugly installs its own crash handler; the test JVM keeps the one it had.
    @Before
    public void setUp() {
        mHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @After
    public void tearDown() {
        // @After runs even when the test fails, so the saved handler is put back in every case.
        Thread.setDefaultUncaughtExceptionHandler(mHandler);
    }

    @Test
    public void initUserDataScriptErrorsAndTestCrash() {
        Context context = RuntimeEnvironment.getApplication();
        Bugly.initBugly(context, "bugly-app-id");
        assertEquals("bugly-app-id", CrashReport.getAppID());
        Bugly.putUserData(context, "level", "3");
        assertEquals("3", CrashReport.getUserData(context, "level"));
        // Has no assertion: the step passes as long as the post returns without throwing.
        Bugly.postJsError("main.js", "at line 1");
        try {
            Bugly.test();
            // Reached only if Bugly.test returns normally.
            fail("no test crash");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("This Crash create for Test!"));
        }
    }
}
