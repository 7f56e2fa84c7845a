/*
 * Shows a two-page ViewPager under a tab strip and restyles the header while the second page's
 * list scrolls. initViews creates the page fragments first, because the tab adapter and the pager
 * adapter both count pagerFragments. It then builds the tab strip and finally attaches the pager
 * on the second page. The scroll callback keeps a running scroll offset, picks a header background
 * and a wanted lightMode from it, and calls updateTitleStyle. updateTitleStyle compares that mode
 * with appliedLightMode and only redraws the tab text colors, status bar and search icon when the
 * two differ.
 */
package com.velmeria.amj.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.velmeria.amj.ui.view.magicindicator.MagicIndicator;
import com.velmeria.amj.ui.view.magicindicator.ViewPagerHelper;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.velmeria.amj.ui.view.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class ComicNaviPagerFragment extends BaseRestFragment {

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public LinearLayout headerLayout;
    public ImageView searchIcon;

    /**
     * Each call of setupFragments appends two fragments, and a position in this list matches the
     * same index in tabTitles.
     */
    public final List<Fragment> pagerFragments = new ArrayList<>();
    /**
     * getTitleView reads this array by page position, so it needs at least as many entries as
     * pagerFragments.
     */
    public final String[] tabTitles = new String[]{
            "免费",
            "热门",
    };

    /**
     * Wanted style as set by the scroll callback: true means light tab text (rgb_237_237_237), a
     * white search icon and a setLightStatusBar call.
     */
    public boolean lightMode = true;

    /**
     * Starts true to match the light text color that getTitleView gives every title, so an early
     * update that still wants light mode changes nothing.
     */
    public boolean appliedLightMode = true;

    public final void setupFragments() {
        // Only the second page gets a scroll callback, so scrolling on the first page never
        // restyles the header.
        pagerFragments.add(ComicHomePagerFragment_.builder().build());
        ComicHomePagerFragment2 homePagerFragment2 = ComicHomePagerFragment2_.builder().build();
        pagerFragments.add(homePagerFragment2);
        homePagerFragment2.setScrollCallback(new ComicHomePagerFragment2.ScrollCallback() {
            // Running total of dy for this callback; scrolling back up adds negative dy and lowers
            // it.
            private int totalDy = 0;

            @Override
            public void onScrolled2(@NonNull RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                // Worked example: a total of 120 selects bg_app_black_0 and keeps light mode,
                // while 275 selects bg_app_white_60 and switches to dark. A total of 0 or less, or
                // one between 300 and 350 or between 400 and 450, matches no branch, so the
                // background and lightMode stay as the previous event left them.
                if (totalDy > 0 && totalDy <= 50) {
                    headerLayout.setBackgroundResource(R.drawable.bg_app_black_40);
                    lightMode = true;
                } else if (totalDy > 50 && totalDy <= 100) {
                    headerLayout.setBackgroundResource(R.drawable.bg_app_black_20);
                    lightMode = true;
                } else if (totalDy > 100 && totalDy <= 150) {
                    headerLayout.setBackgroundResource(R.drawable.bg_app_black_0);
                    lightMode = true;
                } else if (totalDy > 150 && totalDy <= 200) {
                    headerLayout.setBackgroundResource(R.drawable.bg_app_white_20);
                    lightMode = true;
                } else if (totalDy > 200 && totalDy <= 250) {
                    headerLayout.setBackgroundResource(R.drawable.bg_app_white_40);
                    lightMode = true;
                } else if (totalDy > 250 && totalDy <= 300) {
                    headerLayout.setBackgroundResource(R.drawable.bg_app_white_60);
                    lightMode = false;
                } else if (totalDy > 350 && totalDy <= 400) {
                    headerLayout.setBackgroundResource(R.drawable.bg_app_white_80);
                    lightMode = false;
                } else if (totalDy > 450) {
                    headerLayout.setBackgroundResource(R.drawable.bg_app_white_100);
                    lightMode = false;
                }
                // Runs on every scroll event, which costs little because updateTitleStyle returns
                // early unless the mode changed.
                updateTitleStyle();
            }
        });
    }

    @Override
    public void initViews() {
        // The order matters: both adapters read pagerFragments.size(), so the list has to be
        // filled before either one is set.
        setupFragments();
        setupMagicIndicator();
        setupViewPager();
    }

    public final void setupViewPager() {
        // With a limit equal to the page count (2), the pager keeps both pages' views instead of
        // destroying the page that is off screen.
        viewPager.setOffscreenPageLimit(pagerFragments.size());
        // Under this behavior only the visible page is moved to RESUMED, and the other page stays
        // at STARTED at most.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return pagerFragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in setupFragments, not new ones, so the scroll
                // callback set on the second page stays attached.
                return pagerFragments.get(position);
            }
        });
        // Opens on the second tab, index 1, without a page animation.
        viewPager.setCurrentItem(1, false);
    }

    public final void updateTitleStyle() {
        if (appliedLightMode == lightMode) {
            return;
        }
        appliedLightMode = lightMode;
        // The cast relies on setupMagicIndicator having installed a CommonNavigator.
        CommonNavigator commonNavigator = (CommonNavigator) magicIndicator.getNavigator();
        LinearLayout group = commonNavigator.getTitleContainer();
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View childView = group.getChildAt(i);
                // Only ClipPagerTitleView children are recolored, and any other child is skipped.
                if (childView instanceof ClipPagerTitleView) {
                    ClipPagerTitleView pagerTitleView = (ClipPagerTitleView) childView;
                    pagerTitleView.setTextColor(getColor2(appliedLightMode ? R.color.rgb_237_237_237 : R.color.rgb_25_25_25));
                    pagerTitleView.invalidate();
                }
            }
        }
        // Light mode pairs the light status bar call with the white search icon, and dark mode
        // pairs the dark call with the black icon.
        if (appliedLightMode) {
            StatusBarHelper.setLightStatusBar(activity);
            searchIcon.setImageResource(R.mipmap.icon_media_search_white);
        } else {
            StatusBarHelper.setDarkStatusBar(activity);
            searchIcon.setImageResource(R.mipmap.icon_media_search_black);
        }
    }

    public final void setupMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(app);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSkimOver(true);
        //tab 的项目
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerFragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getColor2(R.color.rgb_237_140_53));
                indicator.setMode(1);
                indicator.setRoundRadius(2.0F);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView pagerTitleView = new ClipPagerTitleView(context);
                pagerTitleView.setText(tabTitles[index]);
                pagerTitleView.setClipColor(getColor2(R.color.rgb_237_140_53));
                // This starting color has to match the initial appliedLightMode value (true), or
                // the first mode change would be misread.
                pagerTitleView.setTextColor(getColor2(R.color.rgb_237_237_237));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tapped title switches to its page at once, without animation.
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return pagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void loadData() {

    }

    public void onSearchClick() {
        // Starts the search screen from the host activity.
        SearchMediaActivity_.intent(activity).start();
    }
}
