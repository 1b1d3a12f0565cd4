/*
 * Shows one loading overlay at a time: a circle swings back and forth, and when its animation ends
 * the loading panel is hidden and a message panel appears. showMessageToast posts to the main
 * looper, builds the view and shows it in one of two ways. When a PhoneModelUtils check returns
 * true it is shown as a Toast view; otherwise it is added as a TYPE_TOAST window that a delayed
 * runnable removes after showTime ms. The static mLoadingDialog holds the view on screen and
 * blocks new shows until it is cleared. mInfinite makes the animation endless and turns a timed
 * removal into a failure toast.
 */
package com.telvevio.base.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ADLoadingTipsView extends LinearLayout {
    private LinearLayout mLoadingLinearLayout;
    private ImageView mLoadingCircle;
    private TextView mLoadingTv;
    private LinearLayout mTipsLayout;
    private TextView mMsgTv;
    private ObjectAnimator mAnimator;

    /**
     * Non-null while an overlay is registered; showMessageInUI returns early while it is set.
     */
    private static ADLoadingTipsView mLoadingDialog;
    /**
     * startAnim reads this during construction, so showMessageInUI sets it before building the
     * view. It is set even when the show is then skipped, which changes what the current overlay's
     * pending timeout does.
     */
    private static boolean mInfinite;

    private Context mContext;

    public ADLoadingTipsView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ADLoadingTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Inflating with this as root attaches the layout's children to this view. The animation
     * starts as soon as the view is constructed.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.com_telvevio_message_tag_ad_loading_view, this);
        mLoadingLinearLayout = findViewById(R.id.loading_layout);
        mLoadingCircle = findViewById(R.id.loading_cicle);
        mLoadingTv = findViewById(R.id.loading_tv);
        mTipsLayout = findViewById(R.id.tips_layout);
        mMsgTv = findViewById(R.id.msg_toast_text);
        startAnim();
    }

    private void setMsgText(String text) {
        mMsgTv.setText(text);
    }

    private void startAnim() {
        // One pass moves the circle from x -50 to 50, lifts it 50 px and back, and turns it from
        // -45 to 45 degrees.
        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat("translationX", -50f, 50f);
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY", 0, -50f, 0f);
        PropertyValuesHolder rotat = PropertyValuesHolder.ofFloat("rotation", -45f, 45f);
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(mLoadingCircle, transX, transY, rotat);
        mAnimator.setInterpolator(new DecelerateAccelerateInterpolator());

        if (mInfinite) {
            mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        } else {
            // With REVERSE, one repeat plays forward then back: 2 × 800 = 1600 ms before
            // onAnimationEnd swaps the panels. With INFINITE, onAnimationEnd is reached only
            // through cancel.
            mAnimator.setRepeatCount(1);
        }
        mAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        mAnimator.setDuration(800);
        mAnimator.start();
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Also runs when removeMessageToast or the timeout cancels the animation, since
                // cancel ends it.
                mLoadingLinearLayout.setVisibility(View.GONE);
                mTipsLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
    }

    /**
     * True from a show until its removal. For the Toast form, only removeMessageToast clears it.
     */
    public static boolean hasLoadingTipsView() {
        return mLoadingDialog != null;
    }

    /**
     * A failed removeView (e.g. the view was shown via Toast) is ignored, and state is still
     * cleared so the next show can proceed. The animation, endless or not, is stopped.
     */
    public static void removeMessageToast(Context context) {
        if (context != null && mLoadingDialog != null) {
            mLoadingDialog.mAnimator.cancel();
            try {
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(mLoadingDialog);
            } catch (Exception e) {
            }
            mLoadingDialog = null;
            mInfinite = false;
        }
    }

    public static void showMessageToast(Context context, final int showTime, final boolean isLuckAd) {
        showMessageToast(context, showTime, isLuckAd, false);
    }

    public static void showMessageToast(final Context context, final int showTime, final boolean isLuckAd, final boolean infinite) {
        if (context == null) return;

        // Posting to the main looper lets callers on any thread show the overlay, while the view
        // is built and added on the main thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            public void run() {
                showMessageInUI(context, showTime, isLuckAd, infinite);
            }
        });
    }

    private static void showMessageInUI(final Context context, final int showTime, final boolean isLuckAd, boolean infinite) {
        mInfinite = infinite;
        int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Configuration config = context.getResources().getConfiguration();
        if (config != null) {
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }

        // A show made while an overlay is registered is dropped, not queued.
        if (mLoadingDialog != null) return;
        mLoadingDialog = new ADLoadingTipsView(context);
        if (isLuckAd) {
            // Only the lucky-ad case replaces the layout's default message text.
            CharSequence cs = context.getResources().getText(R.string.message_tag_luck_skip_ad);
            mLoadingDialog.setMsgText(cs.toString());
        }

        if (PhoneModelUtils.isWindowAlterCloseByMIUIV5(context)) {
            Toast toast = new Toast(context);
            // Here showTime goes to Toast.setDuration, while the window branch uses it as
            // milliseconds. Nothing in this branch clears mLoadingDialog, so only
            // removeMessageToast ends it.
            toast.setDuration(showTime);
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.setView(mLoadingDialog);
            toast.show();
        } else {
            // The background is set only for the window form.
            mLoadingDialog.setBackgroundResource(R.drawable.message_tag_tips_bg);
            WindowManager.LayoutParams params = getLayoutParams(context);
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            try {
                wm.addView(mLoadingDialog, params);
            } catch (Exception e) {
                // A refused window is undone, so the next show is not skipped.
                removeMessageToast(context);
                return;
            }

            // After showTime ms this removes the overlay. If mInfinite is still set, no one ended
            // the wait, so a failure toast is shown. The check skips an overlay that an earlier
            // removeMessageToast took away, and any newer one shown since.
            final ADLoadingTipsView shown = mLoadingDialog;
            mLoadingDialog.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (mLoadingDialog != shown) {
                            return;
                        }
                        shown.mAnimator.cancel();
                        wm.removeView(mLoadingDialog);
                        if (mInfinite) {
                            Toast.makeText(context, R.string.message_tag_failed,
                                    Toast.LENGTH_LONG).show();
                            mInfinite = false;
                        }
                        mLoadingDialog = null;
                    } catch (Exception e) {
                    }
                }
            }, showTime);
        }
    }

    public static WindowManager.LayoutParams getLayoutParams(Context context) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.dimAmount = 0f;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // Not focusable, so key input stays with the window underneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.packageName = context.getPackageName();
        params.gravity = Gravity.CENTER;
        return params;
    }

    /**
     * Maps elapsed time to progress that moves fast at both ends and slowly near the middle.
     * Example: 0→0, 0.25→sin(π/4)/2≈0.354, and 0.5→0.5 from either branch. Then
     * 0.75→(2−0.707)/2≈0.646 and 1→1.
     */
    public class DecelerateAccelerateInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            if (input <= 0.5D) {
                return (float) Math.sin(Math.PI * input) / 2.0F;
            }
            return (float) (2.0 - Math.sin(Math.PI * input)) / 2.0F;
        }
    }
}
