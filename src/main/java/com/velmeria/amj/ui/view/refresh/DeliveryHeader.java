/*
 * Supplies a pull-to-refresh header for the SmartRefreshLayout library, made of one centred
 * TextView. The constructor sets the initial pull text and a 60 dp minimum height. onStateChanged
 * swaps the text as the layout moves through pulling, release and refreshing, and onFinish shows
 * whether the refresh succeeded.
 */
package com.velmeria.amj.ui.view.refresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * The app's default pull-to-refresh header: one line of text that follows the refresh state.
 */
public class DeliveryHeader extends SimpleComponent implements RefreshHeader {

    public final TextView stateText;

    public DeliveryHeader(Context context) {
        super(context, null, 0);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setText("下拉刷新");
        // The text spans the header's width and is centred vertically, so it stays in the middle
        // as the header grows while being pulled.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(stateText, params);
        setMinimumHeight((int) (60 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state other than these three leaves the current text in place, so the finish text
        // from onFinish is not overwritten here.
        switch (newState) {
            case PullDownToRefresh:
                stateText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                stateText.setText("释放刷新");
                break;
            case Refreshing:
                stateText.setText("正在刷新…");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        stateText.setText(success ? "刷新完成" : "刷新失败");
        // The number of milliseconds the layout waits, with the result text showing, before it
        // closes the header.
        return 300;
    }
}
