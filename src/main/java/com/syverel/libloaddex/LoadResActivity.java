/*
 * Full-screen, untitled screen shown while MultiDex.install runs on an AsyncTask. On success the
 * task calls installFinish to record the classes2.dex digest. In every outcome, onPostExecute
 * finishes the activity and ends the process.
 */
package com.syverel.libloaddex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.ixvotec.libloaddex.R;

/**
 * 加载资源
 */
public class LoadResActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.com_ixvotec_layout_load);
        new LoadDexTask().execute();
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    class LoadDexTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            try {
                LogUtils.d("LoadDexTask MultiDex.install");
                MultiDex.install(getApplication());
                LogUtils.d("LoadDexTask install finish");
                // Skipped when install throws, which leaves the digest unsaved so a waiting
                // process runs until its timeout.
                CMPLoadDexUtil.installFinish(getApplication());
            } catch (Exception e) {
                LogUtils.e(e.getLocalizedMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object object) {
            LogUtils.d("LoadDexTask onPostExecute finish   System.exit(0)");
            finish();
            // Ends this whole process, not just the activity.
            System.exit(0);
        }
    }
}
