/*
 * Builds LoadResActivity through its full lifecycle and checks its fullscreen, untitled window and
 * its layout. It also checks that the activity starts one background install task and ignores the
 * back button.
 */
package com.syverel.libloaddex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadResActivityTest {

    @Test
    public void opensFullscreenWithItsLayoutStartsTheInstallAndIgnoresBack() {
        // The install task is held back: its end calls System.exit(0).
        List<Runnable> tasks = new ArrayList<Runnable>();
        // Tasks are collected in this list instead of being run, so the test can count them
        // without ever executing one.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        LoadResActivity activity = Robolectric.buildActivity(LoadResActivity.class).setup().get();
        assertEquals(1, tasks.size());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The first child of the content view is the layout root, and that root's first child is
        // the progress bar.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ProgressBar);
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        activity.onBackPressed();
        // Back is ignored, so the activity keeps running while the install is pending.
        assertFalse(activity.isFinishing());
    }
}
