/*
 * Tests of ADLoadingTipsView, a loading overlay added through the window manager. A show posts the
 * add on the main looper and keeps at most one overlay, which goes when its time is up or when it
 * is removed, and an optional failure toast can follow. The tests read the views held by the
 * shadow window manager and the toasts recorded by ShadowToast, and they step the main looper's
 * time. The loading animation keeps moving the clock, so timed checks count from the moment of the
 * show. A window manager that refuses the add and the MIUI V5 toast path are covered too.
 */
package com.telvevio.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ADLoadingTipsViewTest {
    private Application mApp;
    private ShadowLooper mLooper;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mLooper = shadowOf(Looper.getMainLooper());
        // Overlay state is static and would carry over between tests, so any overlay left behind
        // is removed first.
        ADLoadingTipsView.removeMessageToast(mApp);
    }

    private List<View> overlays() {
        // The shadow records every view added through the application's WindowManager.
        ShadowWindowManagerImpl wm = Shadow.extract(mApp.getSystemService(WindowManager.class));
        return wm.getViews();
    }

    private static String message(View view) {
        return ((TextView) view.findViewById(R.id.msg_toast_text)).getText().toString();
    }

    @Test
    public void showAddsOneOverlayUntilRemoved() {
        ADLoadingTipsView.showMessageToast(mApp, 3000, true);
        // The add is posted, so nothing appears until the looper runs.
        assertTrue(overlays().isEmpty());
        mLooper.idle();
        assertEquals(1, overlays().size());
        assertTrue(ADLoadingTipsView.hasLoadingTipsView());
        // With true as the third argument the overlay shows the skip-ad message.
        assertEquals(mApp.getString(R.string.message_tag_luck_skip_ad), message(overlays().get(0)));

        // A second show while an overlay is up still leaves exactly one.
        ADLoadingTipsView.showMessageToast(mApp, 3000, false);
        mLooper.idle();
        assertEquals(1, overlays().size());

        ADLoadingTipsView.removeMessageToast(mApp);
        assertTrue(overlays().isEmpty());
        assertFalse(ADLoadingTipsView.hasLoadingTipsView());
        // After the removal, letting the 3000 ms run out shows no toast either.
        mLooper.idleFor(Duration.ofMillis(3000));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // The loading animation moves the clock on while the looper idles: count from the show.
    private void idleUntil(long showAt, long ms) {
        // Example: if the show was at 1000 and the animation has moved the clock to 1400,
        // idleUntil(1000, 2900) idles 2500 ms and leaves the clock at 3900, which is 2900 ms after
        // the show.
        mLooper.idleFor(Duration.ofMillis(showAt + ms - SystemClock.uptimeMillis()));
    }

    @Test
    public void overlayGoesAfterShowTimeWithTheFailureToastOnlyWhenInfinite() {
        long showAt = SystemClock.uptimeMillis();
        ADLoadingTipsView.showMessageToast(mApp, 3000, false);
        mLooper.idle();
        idleUntil(showAt, 2900);
        // At 2900 ms after the show the overlay is still up and at 3100 ms it is gone; without a
        // fourth argument no toast appears.
        assertEquals(1, overlays().size());
        idleUntil(showAt, 3100);
        assertTrue(overlays().isEmpty());
        assertFalse(ADLoadingTipsView.hasLoadingTipsView());
        assertEquals(0, ShadowToast.shownToastCount());

        showAt = SystemClock.uptimeMillis();
        ADLoadingTipsView.showMessageToast(mApp, 3000, false, true);
        mLooper.idle();
        idleUntil(showAt, 3100);
        assertTrue(overlays().isEmpty());
        // With a fourth argument of true, the end of the time brings up the failed toast.
        assertEquals(mApp.getString(R.string.message_tag_failed), ShadowToast.getTextOfLatestToast());

        ADLoadingTipsView.showMessageToast(mApp, 3000, false, true);
        mLooper.idle();
        ADLoadingTipsView.removeMessageToast(mApp);
        mLooper.idleFor(Duration.ofMillis(3100));
        // Removed before its time, this overlay adds no toast, so the count stays at the one shown
        // above.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void aRefusedOrRemovedOverlayLeavesNothingBehind() {
        // This context's WindowManager throws BadTokenException on every call, as when the window
        // is refused.
        Context refusing = new ContextWrapper(mApp) {
            @Override
            public Object getSystemService(String name) {
                if (!WINDOW_SERVICE.equals(name)) {
                    return super.getSystemService(name);
                }
                return Proxy.newProxyInstance(WindowManager.class.getClassLoader(), new Class<?>[]{WindowManager.class},
                        (proxy, method, args) -> {
                            throw new WindowManager.BadTokenException("refused");
                        });
            }
        };
        ADLoadingTipsView.showMessageToast(refusing, 3000, false);
        mLooper.idle();
        // A refused add leaves no overlay recorded.
        assertFalse(ADLoadingTipsView.hasLoadingTipsView());

        // Removed early, the endless animation stops with it ...
        ShadowChoreographer.setPaused(true); // frames now wait for the clock
        ADLoadingTipsView.showMessageToast(mApp, 3000, false, true);
        // 200 ms of frames turn the circle; after the removal its rotation is read, and over
        // another 300 ms it must not change.
        mLooper.idleFor(Duration.ofMillis(200));
        View circle = overlays().get(0).findViewById(R.id.loading_cicle);
        ADLoadingTipsView.removeMessageToast(mApp);
        float rotation = circle.getRotation();
        mLooper.idleFor(Duration.ofMillis(300));
        assertEquals(rotation, circle.getRotation(), 0f);

        // ... and its timer leaves a newer overlay alone.
        ADLoadingTipsView.showMessageToast(mApp, 10000, false);
        mLooper.idle();
        mLooper.idleFor(Duration.ofMillis(3100));
        assertEquals(1, overlays().size());
        assertTrue(ADLoadingTipsView.hasLoadingTipsView());
    }

    @Test
    public void miuiV5ShowsTheOverlayInAToast() {
        // The property makes the code take the V5 path: nothing goes to the window manager, the
        // overlay becomes a toast's view, and with the flag false it shows the plain tips message.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V5");
        ADLoadingTipsView.showMessageToast(mApp, 1, false);
        mLooper.idle();
        assertTrue(overlays().isEmpty());
        assertTrue(ShadowToast.getLatestToast().getView() instanceof ADLoadingTipsView);
        assertEquals(mApp.getString(R.string.message_tag_tips), message(ShadowToast.getLatestToast().getView()));
    }
}
