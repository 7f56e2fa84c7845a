/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

/**
 * TitleView that also shows in normal (not fullscreen) mode.
 */
public class TitleNormalView extends TitleView {

    public TitleNormalView(Context context) {
        super(context);
    }

    @Override
    protected boolean showInNormal() {
        return true;
    }
}
