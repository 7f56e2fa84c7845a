/*
 * Runs on the banner dialog's root view after a delay and reveals exactly one of two close areas,
 * picked at random, or dismisses the activity's banner dialog when either area is missing.
 */
package com.velmeria.amj.basic;

import android.view.View;

import com.velmeria.amj.tzyCommon.utils.RandomUtil;

public class BannerRevealRunnable implements Runnable {
    public final BannerRevealTask task;

    public BannerRevealRunnable(BannerRevealTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // With both areas present, a coin flip shows one and hides the other, so the user gets a
        // single close target.
        if (task.leftView != null && task.rightView != null) {
            if (RandomUtil.randomBoolean()) {
                task.leftView.setVisibility(View.VISIBLE);
                task.rightView.setVisibility(View.GONE);
            } else {
                task.leftView.setVisibility(View.GONE);
                task.rightView.setVisibility(View.VISIBLE);
            }
        } else {
            if (BaseActivity.getBannerDialog(task.activity) != null) {
                BaseActivity.getBannerDialog(task.activity).dismiss();
            }
        }
    }
}
