/*
 * Holds three child pages in a ViewPager: live, beauty video, and a third page whose tab label
 * depends on a user setting. A MagicIndicator tab bar sits above them. initViews has to build the
 * fragment list first, because both the pager adapter and the indicator adapter take their counts
 * from it. The pager opens on the video page. currentPage follows the selected page, so
 * isRefreshable can either jump back to the live page or allow a refresh. A tap on the live tab
 * also opens the live web view activity, except on the first tap after isRefreshable has switched
 * to that page.
 */
package com.velmeria.amj.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseFragment;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.activity.SixWebViewActivity_;
import com.velmeria.amj.ui.view.magicindicator.MagicIndicator;
import com.velmeria.amj.ui.view.magicindicator.ViewPagerHelper;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class SixPagerFragment extends BaseFragment {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public final List<Fragment> fragments = new ArrayList<>();
    /**
     * The two label sets differ only in the third slot; the third page is MediaSearchPagerFragment
     * whichever labels are used.
     */
    public final String[] titlesWithSearch = {"直播", "美女视频", "搜索"};
    public final String[] titlesWithNovel = {"直播", "美女视频", "小说"};

    /**
     * Updated both by onPageSelected and by tab clicks, and read by isRefreshable.
     */
    public int currentPage = 0;
    /**
     * isRefreshable sets this before it jumps to page 0. On the next tap, index 0 then skips
     * launching the web view activity, and any tap resets the flag to false.
     */
    public boolean tabClicked = false;

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    /**
     * Away from the first page, it jumps to page 0 without animation and returns false so the
     * caller does not refresh. On page 0 it returns true.
     */
    @Override
    public boolean isRefreshable() {
        if (currentPage != 0) {
            tabClicked = true;
            viewPager.setCurrentItem(0, false);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void initViews() {
        initFragments();
        initIndicator();
        initViewPager();
    }

    /**
     * Insertion order must match the title arrays: index 0 live, 1 video, 2 search.
     */
    public final void initFragments() {
        fragments.add(SixLivePagerFragment_.builder().build());
        fragments.add(SixVideoPagerFragment_.builder().build());
        fragments.add(MediaSearchPagerFragment_.builder().build());
    }

    public final void initViewPager() {
        // With a limit equal to the page count (3), every page stays within range of every other,
        // so no child page is torn down while switching tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible child reaches onResume, so
        // the live page's resume work runs only while its tab is showing.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in initFragments rather than creating new ones.
                return fragments.get(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }
        });
        // The listener is registered before this jump, so opening on the video page without
        // animation can be reported to it.
        viewPager.setCurrentItem(1, false);
    }

    public final void initIndicator() {
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(app);
        commonNavigator.setAdjustMode(true);//平均分
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                // The label set is chosen again for each title view, so it reflects the setting at
                // the moment the navigator builds its titles.
                String[] titles = UserModel.getInstance().showNovelChannel() ? titlesWithNovel : titlesWithSearch;
                clipPagerTitleView.setText(titles[index]);
                clipPagerTitleView.setClipColor(getColor2(R.color.rgb_255_255_255));
                clipPagerTitleView.setTextColor(getColor2(R.color.rgb_237_237_237));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pager switches first. A tap on tab 0 also launches the web view
                        // activity unless isRefreshable set tabClicked; then the flag is cleared
                        // and currentPage is synced.
                        viewPager.setCurrentItem(index);
                        if (!tabClicked && index == 0) {
                            SixWebViewActivity_.builder(activity).setLoadUrl("").start();
                        }
                        tabClicked = false;
                        currentPage = index;
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BezierPagerIndicator bezierPagerIndicator = new BezierPagerIndicator(context);
                bezierPagerIndicator.setColors(getColor2(R.color.rgb_242_196_196));
                return bezierPagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager's scroll and selection, so swipes move the tab
        // highlight.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void loadData() {
    }

}
