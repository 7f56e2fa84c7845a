/*
 * Wraps a caller's ad callback for the banner dialog and forwards each ad event to it, while
 * showing, revealing or dismissing the dialog around that event. On a successful load it posts a
 * BannerRevealRunnable on the root view two seconds later, so the close areas stay hidden until
 * then. On a failed load both close areas stay hidden. Exceptions in any handler are reported, not
 * thrown back into the ad manager.
 */
package com.velmeria.amj.basic;

import android.view.View;

import com.comic.cartoon36.R;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;

public class BannerRevealTask implements AdManager.AdCallback {
    public final BaseActivity activity;
    public final View rootView;
    public final View leftView;
    public final View rightView;
    public final AdManager.AdCallback callback;

    public BannerRevealTask(BaseActivity activity, View rootView, View leftView, View rightView, AdManager.AdCallback callback) {
        this.activity = activity;
        this.rootView = rootView;
        this.leftView = leftView;
        this.rightView = rightView;
        this.callback = callback;
    }

    @Override
    public void onLoad(boolean load) {
        try {
            // Without all three views nothing can be laid out, so the dialog is dismissed and the
            // wrapped callback never hears of the load.
            if (rootView == null || leftView == null || rightView == null) {
                if (BaseActivity.getBannerDialog(activity) != null) {
                    BaseActivity.getBannerDialog(activity).dismiss();
                }
                return;
            }
            // The dialog is first shown here, once the ad request answers, on a white background;
            // show is skipped if it is already visible.
            rootView.setBackgroundResource(R.color.rgb_255_255_255);
            if (BaseActivity.getBannerDialog(activity) != null && !BaseActivity.getBannerDialog(activity).isShowing()) {
                BaseActivity.getBannerDialog(activity).show();
            }
            if (callback != null) {
                callback.onLoad(load);
            }
            if (!load) {
                leftView.setVisibility(View.GONE);
                rightView.setVisibility(View.GONE);
            } else {
                // The 2000 ms delay keeps both close areas in their layout state until the
                // runnable picks one; rootView owns the queued runnable.
                rootView.postDelayed(new BannerRevealRunnable(this), 2000);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onAdClose() {
        try {
            if (BaseActivity.getBannerDialog(activity) != null) {
                BaseActivity.getBannerDialog(activity).dismiss();
            }
            if (callback != null) {
                callback.onAdClose();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override
    public void onResult(boolean isSuccess) {
        try {
            if (callback != null) {
                callback.onResult(isSuccess);
            }
            if (BaseActivity.getBannerDialog(activity) != null) {
                BaseActivity.getBannerDialog(activity).dismiss();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
