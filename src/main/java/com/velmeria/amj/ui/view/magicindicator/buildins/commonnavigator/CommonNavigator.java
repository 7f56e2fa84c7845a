/*
 * init builds a scroll view holding the indicator container under the title container, fills the
 * titles from the adapter and marks selectedIndex. onLayout then records each title's place and
 * content span as PositionData, hands the list to the indicator and replays the last scroll. Pager
 * events forwarded by MagicIndicator update the selection, the titles' colours, the indicator's
 * position and the strip's scroll. Adapter and adjust mode take effect only at the next init,
 * which runs when MagicIndicator attaches the navigator.
 */
package com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.velmeria.amj.ui.view.magicindicator.abs.IPagerNavigator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip of a MagicIndicator: a row of titles from the adapter with the adapter's
 * indicator drawn under them. In adjust mode the titles share the width equally; otherwise each
 * keeps its own width and the strip scrolls to keep the current title in the middle.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * Read only in init.
     */
    public CommonNavigatorAdapter adapter;
    /**
     * Read in init for the title widths and in scrollToTitle, which does nothing in adjust mode.
     */
    public boolean adjustMode;
    // When set, the titles follow the scroll (the clip colour slides across); else they switch on selection.
    public boolean skimOver;
    public HorizontalScrollView scrollView;
    public LinearLayout titleContainer;
    public FrameLayout indicatorContainer;
    public IPagerIndicator indicator;
    /**
     * One entry per title in order; rebuilt on every layout and empty before the first one.
     */
    public final List<PositionData> positionDataList = new ArrayList<>();
    /**
     * Kept apart from the views, so init marks the right title even when a page was selected
     * before they existed.
     */
    public int selectedIndex;
    // Last scroll from the pager, replayed once the titles have their places.
    public int scrollPosition;
    public float scrollOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    public void init() {
        // init can run again; dropping the old views, places and indicator means a rebuild, or a
        // missing adapter, leaves nothing stale.
        removeAllViews();
        positionDataList.clear();
        indicator = null;
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        // Stretches the content to the strip's width when the titles are narrower, which gives
        // adjust mode's weights the full width to share.
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        // Added first, so the indicator is drawn behind the titles.
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // With no adapter the strip stays empty, and since no places are recorded, scrollToTitle
        // does nothing.
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            // In adjust mode each title gets width 0 and weight 1, so 4 titles on a 400 px strip
            // get 100 px each.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) titleView, lp);
            if (i == selectedIndex) {
                titleView.onSelected();
            } else {
                titleView.onDeselected();
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super places the children first, so the titles' left and right edges read below are
        // final.
        super.onLayout(changed, left, top, right, bottom);
        // Before init there are no titles to measure.
        if (titleContainer == null) {
            return;
        }
        // Titles are placed now: hand their places to the indicator and redraw the last scroll.
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.left = child.getLeft();
            data.right = child.getRight();
            int contentWidth = ((IPagerTitleView) child).getContentWidth();
            // The content span is centred in the title's slot: with centerX 150 and a content
            // width of 60 it runs from 120 to 180.
            data.contentLeft = (int) (data.centerX() - contentWidth / 2f);
            data.contentRight = data.contentLeft + contentWidth;
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positionDataList);
            // Offset in pixels is 0, since only the position and the fraction of the last scroll
            // are kept.
            indicator.onPageScrolled(scrollPosition, scrollOffset, 0);
        }
        scrollToTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stored for onLayout to replay and for scrollToTitle.
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (skimOver && titleContainer != null) {
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
                // Scrolling from page 2 to 3 at offset 0.3, title 3 gets onEnter(0.3), title 2
                // gets onLeave(0.3) and every other title gets onLeave(1).
                if (i == position + 1) {
                    titleView.onEnter(positionOffset);
                } else {
                    // Titles away from the scroll are fully left.
                    titleView.onLeave(i == position ? positionOffset : 1f);
                }
            }
        }
        scrollToTitle();
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the guard, so a selection made before init is applied when the titles are
        // built.
        selectedIndex = position;
        if (titleContainer == null) {
            return;
        }
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                titleView.onSelected();
            } else {
                titleView.onDeselected();
            }
        }
    }

    // Without adjust mode, scrolls the strip so the current title (between two while scrolling) is centred.
    public void scrollToTitle() {
        if (adjustMode || scrollView == null || positionDataList.isEmpty()) {
            return;
        }
        float from = PositionData.at(positionDataList, scrollPosition).centerX();
        float to = PositionData.at(positionDataList, scrollPosition + 1).centerX();
        // From centerX 150 to 250 at offset 0.4 the centre is 190; on a 300 px strip that scrolls
        // to x = 40.
        float center = from + (to - from) * scrollOffset;
        // HorizontalScrollView keeps the scroll within its range, so a negative x near the first
        // title leaves the strip at its start.
        scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
    }
}
