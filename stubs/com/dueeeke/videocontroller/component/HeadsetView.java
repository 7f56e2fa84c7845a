/*
 * Stand-in for the DKVideoPlayer library (com.dueeeke.videocontroller), which no registry serves:
 * written from this app's callers. See README, Stand-ins.
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;

import static com.dueeeke.videoplayer.util.PlayerUtils.label;

/**
 * Audio-only mode: covers the picture with the video's thumbnail (the app's id iv_movie_thumb)
 * while the sound plays on. The screen shows it; its close control, or the end of playback,
 * hides it.
 */
public class HeadsetView extends FrameLayout implements IControlComponent, View.OnClickListener {

    public HeadsetView(Context context) {
        super(context);
        setBackgroundColor(0xFF212121);
        setVisibility(GONE);
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setAlpha(0.5f);
        int thumbId = getResources().getIdentifier("iv_movie_thumb", "id", context.getPackageName());
        if (thumbId != 0) thumb.setId(thumbId);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(label(context, "Audio only", 0x00000000),
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView closeText = label(context, "Close", 0xFF455A64);
        closeText.setOnClickListener(this);
        addView(closeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public void onClick(View v) {
        setVisibility(GONE);
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_ERROR
                || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            setVisibility(GONE);
        }
    }
}
