/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.PlayerUtils;

/**
 * The cover before playback: the video's thumbnail (the app's id iv_movie_thumb) and a play
 * control, with "Loading…" while the URL prepares. A tap (or callOnClick) asks the listener's
 * judgePlayType() what to do and runs the answer: 3 plays, the others call the listener's matching
 * method (codes at OnJudgeTimesListener below). Shown until playback starts, and again when idle.
 */
public class PrepareView extends FrameLayout implements IControlComponent, View.OnClickListener {

    /** Decides what a tap on the cover does; judgePlayType() answers with one of these codes. */
    public interface OnJudgeTimesListener {
        /** 0: an ad comes first. */
        void onAdRequired();

        /** Asked on each tap: -1 log in, 0 ad, 1 full-screen ad, 2 not ready, 3 play, 4 no access,
         *  5 web page, 6 landscape web page, 7 browser, 8 pictures, 9 VIP-only pictures. */
        int judgePlayType();

        /** 1: a full-screen ad. */
        void onFullScreenAdRequired();

        /** 2: the video is not prepared yet. */
        void onNotPrepared();

        /** 5: play in a web page. */
        void onPlayInWebPage();

        /** 6: play in a landscape web page. */
        void onPlayInLandscapeWebPage();

        /** 7: play in the browser. */
        void onPlayInBrowser();

        /** -1: log in first. */
        void onLoginRequired();

        /** 4: no access to this video. */
        void onNoAccess();

        /** Any other answer: the video cannot play. */
        void onCannotPlay();

        /** 9: the pictures are for VIP members only. */
        void onVipOnlyPictures();

        /** 8: show the pictures. */
        void onShowPictures();
    }

    protected ControlWrapper mControlWrapper;
    protected OnJudgeTimesListener mJudgeListener;
    protected final TextView mStatusText;

    public PrepareView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int thumbId = getResources().getIdentifier("iv_movie_thumb", "id", context.getPackageName());
        if (thumbId != 0) thumb.setId(thumbId);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView playText = com.dueeeke.videoplayer.util.PlayerUtils.label(context, "\u25B6 Play", 0xCC2E7D32);
        addView(playText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mStatusText = com.dueeeke.videoplayer.util.PlayerUtils.label(context, "Loading\u2026", 0x99000000);
        mStatusText.setVisibility(GONE);
        addView(mStatusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setOnClickListener(this);
    }

    public void setOnJudgeTimesListener(OnJudgeTimesListener listener) {
        mJudgeListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mJudgeListener == null) {
            mControlWrapper.start();
            return;
        }
        switch (mJudgeListener.judgePlayType()) {
            case -1: mJudgeListener.onLoginRequired(); break;
            case 0: mJudgeListener.onAdRequired(); break;
            case 1: mJudgeListener.onFullScreenAdRequired(); break;
            case 2: mJudgeListener.onNotPrepared(); break;
            case 3: mControlWrapper.start(); break;
            case 4: mJudgeListener.onNoAccess(); break;
            case 5: mJudgeListener.onPlayInWebPage(); break;
            case 6: mJudgeListener.onPlayInLandscapeWebPage(); break;
            case 7: mJudgeListener.onPlayInBrowser(); break;
            case 8: mJudgeListener.onShowPictures(); break;
            case 9: mJudgeListener.onVipOnlyPictures(); break;
            default: mJudgeListener.onCannotPlay(); break;
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        boolean before = playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING
                || playState == VideoView.STATE_PREPARED;
        setVisibility(before ? VISIBLE : GONE);
        mStatusText.setVisibility(playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
    }
}
