/*
 * Tests of CMPLoadDexUtil, which decides whether the app's second dex can be installed at once or
 * must wait for a loading screen. The decision compares a SHA1 saved by installFinish with the
 * SHA1-Digest that the APK's jar manifest gives for classes2.dex. Each test writes such a jar into
 * a temporary folder and points the application's sourceDir at it.
 */
package com.syverel.libloaddex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

@RunWith(RobolectricTestRunner.class)
public class CMPLoadDexUtilTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // The log is cleared so the log check sees only this test's messages.
        ShadowLog.clear();
    }

    // Points the APK at a jar whose manifest gives classes2.dex this SHA1, or no entry when null.
    private void apkWithDex2Sha1(String sha1) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        if (sha1 != null) {
            Attributes attributes = new Attributes();
            attributes.putValue("SHA1-Digest", sha1);
            manifest.getEntries().put("classes2.dex", attributes);
        }
        File apk = mFolder.newFile();
        // The jar holds nothing but the manifest, which is written when the stream is closed.
        new JarOutputStream(new FileOutputStream(apk), manifest).close();
        // The code under test reads the manifest from sourceDir, so it treats this jar as the APK.
        mApp.getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void multiDexInstallInstallsAtOnceWhenTheSavedSha1Matches() throws Exception {
        apkWithDex2Sha1("abc=");
        // installFinish saves the current digest, so multiDexInstall finds a match, installs in
        // this process and starts no activity.
        CMPLoadDexUtil.installFinish(mApp);
        CMPLoadDexUtil.multiDexInstall(mApp);
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag(CMPLoadDexUtil.TAG).stream()
                .anyMatch(item -> item.msg.equals("multiDexInstall  MultiDex.install")));
        assertFalse(CMPLoadDexUtil.isLoadDexProc(mApp));
    }

    @Test
    public void needWaitUntilTheSavedSha1MatchesTheApk() throws Exception {
        apkWithDex2Sha1("abc=");
        // With no saved digest the app must wait, and saving "abc=" ends the wait; a new APK
        // digest "def=" brings the wait back, and with no classes2.dex entry it still waits after
        // installFinish, so a missing digest never counts as a match.
        assertTrue(CMPLoadDexUtil.needWait(mApp));
        CMPLoadDexUtil.installFinish(mApp);
        assertFalse(CMPLoadDexUtil.needWait(mApp));
        apkWithDex2Sha1("def=");
        assertTrue(CMPLoadDexUtil.needWait(mApp));
        apkWithDex2Sha1(null);
        CMPLoadDexUtil.installFinish(mApp);
        assertTrue(CMPLoadDexUtil.needWait(mApp));
    }

    @Test
    public void waitForDexoptOpensTheLoadingScreenAndReturnsOnceInstalled() throws Exception {
        apkWithDex2Sha1("abc=");
        // A second thread calls installFinish after 300 ms, while waitForDexopt blocks the test
        // thread until the saved digest matches.
        Thread loader = new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                return;
            }
            CMPLoadDexUtil.installFinish(mApp);
        });
        long start = System.currentTimeMillis();
        loader.start();
        CMPLoadDexUtil.waitForDexopt(mApp);
        long waited = System.currentTimeMillis() - start;
        // The lower bound proves the wait lasted until installFinish, and the 5000 ms upper bound
        // catches a wait that never ends.
        assertTrue("waited " + waited, waited >= 300 && waited < 5000);
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(LoadResActivity.class.getName(), intent.getComponent().getClassName());
        // The loading screen is started from the Application context, which has no task of its
        // own, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
