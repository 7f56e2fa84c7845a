/*
 * Shows four comic list pages in a ViewPager under a tab strip, with a navigation bar whose look
 * follows the current page and how far the home page has scrolled. initViews builds the fragment
 * list first, then the tab indicator, then the pager, since the tab count, the adapter and the
 * offscreen limit all read that list. Page changes and scrolling of the home page both write the
 * shared atTop flag and then call updateTitleColors. That method repaints the tab titles, status
 * bar and search labels only when atTop differs from lightTheme.
 */
package com.velmeria.amj.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.comic.cartoon36.R;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.utils.AppInfo;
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

public class ComicNaviPagerFragment2 extends BaseRestFragment {
    LinearLayout naviContainer;
    TextView searchWhiteText;
    TextView searchBlackText;
    MagicIndicator magicIndicator;
    ViewPager viewPager;

    /**
     * Filled by addFragments in tab order. The pager adapter and the tab adapter both size
     * themselves from it, and position i here matches tabTitles[i].
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * getTitleView indexes this array with the adapter position, so it needs at least as many
     * entries as fragments has.
     */
    private final String[] tabTitles = new String[]{
            "推荐",
            "热门排行",
            "里番新作",
            "最近更新",
    };
    /**
     * True while the bar should use the light style, meaning the home page is near its top;
     * written by both the page listener and the scroll listener.
     */
    private boolean atTop = true;
    /**
     * Style last applied by updateTitleColors; comparing it with atTop lets that method skip all
     * work when nothing changed.
     */
    private boolean lightTheme = true;

    @Override
    public void initViews() {
        // Must run first, because the indicator's getCount and the pager's adapter and offscreen
        // limit all read fragments.size().
        addFragments();
        // Installs the CommonNavigator that updateTitleColors later casts back, and binds the
        // indicator to the pager.
        setupIndicator();
        setupViewPager();
    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void initListeners() {

    }

    private void setupViewPager() {
        // A limit equal to the page count (4) keeps the fragment of every page alive once created,
        // so switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With this behavior only the visible page is resumed and the others stay at most started;
        // getItem hands back the prebuilt instances rather than creating new ones.
        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(fragmentStatePagerAdapter);
        // Opens on the home page at position 1 without animation. This happens before the listener
        // below is added, so the first state comes from the field defaults atTop = true and
        // lightTheme = true.
        viewPager.setCurrentItem(1, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only page 1 counts as at top, whatever its scroll offset; every other page gets
                // the dark style.
                atTop = position == 1;
                // Opposite of atTop so that the title style is always refreshed
                lightTheme = !atTop;
                // Other pages get a fixed dark background, and returning to page 1 keeps whichever
                // background was last set until the home list scrolls again.
                if (!atTop) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_40);
                }
                updateTitleColors();
            }
        });
    }


    private void addFragments() {
        // The order of the adds below is the tab order; page 1 is the home fragment, the only one
        // that reports scrolling here.
        ComicTypePagerFragment fragment_0 = ComicTypePagerFragment_.builder()
                .typeName("search_times")
                .build();

        ComicHomePagerFragment3 fragment_1 = ComicHomePagerFragment3_
                .builder()
                .build();

        ComicTypePagerFragment fragment_2 = ComicTypePagerFragment_
                .builder()
                .typeName("update_time")
                .build();

        ComicTypePagerFragment fragment_3 = ComicTypePagerFragment_
                .builder()
                .typeName("play_times")
                .build();

        fragments.add(fragment_0);
        fragments.add(fragment_1);
        fragments.add(fragment_2);
        fragments.add(fragment_3);

        // The listener keeps a running total of vertical scroll, so the total is only right if it
        // sees every dy from the start; nothing here resets it when pages change.
        fragment_1.setScrollListener(new ComicHomePagerFragment3.ScrollListener() {
            private int scrolledDistance = 0;

            // Darkens the navigation bar step by step as the home page scrolls
            @Override
            public void onScrolled3(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down and negative when scrolling up, so the total
                // tracks the offset; for example, dy of 80 then 60 gives 140, which selects
                // black_40 and keeps atTop true.
                scrolledDistance += dy;
                // Bands of 50 map to darker backgrounds, and above 250 the style switches to dark.
                // A total of 0 or less, or from 301 to 350, matches no branch and leaves the
                // background and atTop as they were.
                if (scrolledDistance > 0 && scrolledDistance <= 50) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_20);
                    atTop = true;
                } else if (scrolledDistance > 50 && scrolledDistance <= 100) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_30);
                    atTop = true;
                } else if (scrolledDistance > 100 && scrolledDistance <= 150) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_40);
                    atTop = true;
                } else if (scrolledDistance > 150 && scrolledDistance <= 200) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_50);
                    atTop = true;
                } else if (scrolledDistance > 200 && scrolledDistance <= 250) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_60);
                    atTop = true;
                } else if (scrolledDistance > 250 && scrolledDistance <= 300) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_70);
                    atTop = false;
                } else if (scrolledDistance > 350 && scrolledDistance <= 400) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_80);
                    atTop = false;
                } else if (scrolledDistance > 400 && scrolledDistance <= 450) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_90);
                    atTop = false;
                } else if (scrolledDistance > 450) {
                    naviContainer.setBackgroundResource(R.drawable.bg_app_black_90);
                    atTop = false;
                }
                // Called on every scroll event; its equality check makes repeated calls within the
                // same style cheap.
                updateTitleColors();
            }
        });
    }

    private void updateTitleColors() {
        // Goes on only when atTop changed since the last call, or when onPageSelected forced
        // lightTheme to differ.
        if (lightTheme == atTop) {
            return;
        }
        lightTheme = atTop;
        // Relies on setupIndicator having set a CommonNavigator; the title views are found as
        // children of its title container.
        CommonNavigator commonNavigator = ((CommonNavigator) magicIndicator.getNavigator());
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        if (titleContainer != null) {
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View child = titleContainer.getChildAt(i);
                if (child instanceof ClipPagerTitleView) {
                    ClipPagerTitleView title = (ClipPagerTitleView) child;
                    // Light style uses the 228 grey and dark style the 153 grey; the starting
                    // color set in getTitleView matches the light style.
                    int colorId = lightTheme ? R.color.rgb_228_228_228 : R.color.rgb_153_153_153;
                    title.setTextColor(getColor2(colorId));
                    title.invalidate();
                }
            }
        }

        // Swaps which of the two search labels is shown; both open the same search screen.
        if (lightTheme) {
            StatusBarHelper.setLightStatusBar(activity);
            searchWhiteText.setVisibility(View.VISIBLE);
            searchBlackText.setVisibility(View.GONE);
        } else {
            StatusBarHelper.setLightStatusBar(activity);
            searchWhiteText.setVisibility(View.GONE);
            searchBlackText.setVisibility(View.VISIBLE);
        }

    }

    private void setupIndicator() {
        // Transparent, so whatever lies behind the indicator shows through as that background
        // changes.
        magicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(app);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws one rounded line of fixed width under the selected tab, with both sizes
                // passed through AppInfo.toPixels.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getColor2(R.color.rgb_237_237_237));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setRoundRadius(4.0F);
                indicator.setLineHeight(AppInfo.toPixels(5.0F));
                indicator.setLineWidth(AppInfo.toPixels(20.0F));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final so the click listener can capture it and jump straight to that
                // page without animation.
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(tabTitles[index]);
                titleView.setTextSize(AppInfo.toPixels(16.0F));
                // Clip color and text color start equal, in the light grey that matches the
                // initial lightTheme of true.
                int textColor = getColor2(R.color.rgb_228_228_228);
                titleView.setClipColor(textColor);
                titleView.setTextColor(textColor);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index, false);
                    }
                });
                return titleView;
            }

            @Override
            public int getCount() {
                // Tab count follows the fragment list, so tabTitles must cover every index below
                // it.
                return fragments.size();
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Bound to clicks on the white search label. All three openers start the search screen the
     * same way, with withWhiteUI(false).
     */
    void openSearchFromWhite() {
        SearchMediaActivity_.intent(activity).withWhiteUI(false).start();
    }

    void openSearchFromBlack() {
        SearchMediaActivity_.intent(activity).withWhiteUI(false).start();
    }

    void openSearchFromNavi() {
        SearchMediaActivity_.intent(activity).withWhiteUI(false).start();
    }
}
