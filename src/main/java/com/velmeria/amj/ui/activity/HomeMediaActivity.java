/*
 * initViews fills the parallel lists tabTitles and tabFragments through initPagerTabs, then hands
 * the fragments to a ViewPager adapter and the titles to the tab strip. Both read those lists for
 * their counts, so the lists must keep the same length and order. handleResultCode tears that
 * state down and calls initViews again once consent is given. The drawer card is redrawn from
 * UserModel's cached state on every resume, and again after a server refresh each time the drawer
 * opens. The click handlers route to other screens, several of them by VIP or login state.
 */
package com.velmeria.amj.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.comic.cartoon36.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.MineMenuBusBean;
import com.velmeria.amj.bean.NotifyAppModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.AppUpdateChecker;
import com.velmeria.amj.engine.StartupEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.ui.activity.user.PrivacyStatementActivity_;
import com.velmeria.amj.ui.activity.user.UserInviteActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.user.UserSettingActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;
import com.velmeria.amj.ui.fragment.ComicNaviPagerFragment2_;
import com.velmeria.amj.ui.fragment.ComicNaviPagerFragment_;
import com.velmeria.amj.ui.fragment.MediaAdventurePagerFragment_;
import com.velmeria.amj.ui.fragment.MediaCommentFragment_;
import com.velmeria.amj.ui.fragment.MediaHomePagerFragment2_;
import com.velmeria.amj.ui.fragment.MediaHomePagerFragment_;
import com.velmeria.amj.ui.fragment.MediaPickerPagerFragment_;
import com.velmeria.amj.ui.fragment.MinePagerFragment4Media_;
import com.velmeria.amj.ui.fragment.MinePagerFragmentBlack4Comic_;
import com.velmeria.amj.ui.fragment.MinePagerFragmentWhite4Comic_;
import com.velmeria.amj.ui.fragment.NaviPagerFragment_;
import com.velmeria.amj.ui.fragment.NewsPagerFragment_;
import com.velmeria.amj.ui.fragment.SixPagerFragment_;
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

/**
 * The media home screen: the home tabs in a pager under a MagicIndicator tab strip, and the mine
 * menu in a drawer (the user card and the entries to the user's pages). Without stored consent it
 * opens the privacy statement (request 5889); the start checks (young mode, the notify dialog,
 * the update check) wait for consent through StartupEngine.
 */
public class HomeMediaActivity extends BaseActivity {

    public DrawerLayout drawerLayout;
    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * The drawer panel that the OPEN_MINE_MENU event opens.
     */
    public View drawerMenuView;
    /**
     * Shown together with vipRechargeMenuItem when configVipRecharge is on.
     */
    public TextView vipRechargeView;
    /**
     * Shown only for a signed-in user when configShowInvite is on; its text is the invite code.
     */
    public TextView inviteCodeView;
    public TextView vipRechargeMenuItem;
    /** 我的追剧 */
    public TextView mediaHomeMenuItemA;
    /** 播放记录 */
    public TextView mediaHomeMenuItemB;
    /** 猜你喜欢 */
    public TextView mediaHomeMenuItemC;
    public TextView nicknameText;
    public TextView vipBadgeView;
    public ImageView avatarImage;
    public View novelChannelView;
    /**
     * Visible when configShowLive is on; a tap opens SixVideoActivity.
     */
    public View liveMenuView;

    /** The home tabs in pager order (titles and their fragments) */
    public final List<String> tabTitles = new ArrayList<>();
    /**
     * Index i of tabFragments belongs to index i of tabTitles; addTab is the only place in this
     * class that appends, which keeps both lists aligned.
     */
    public final List<Fragment> tabFragments = new ArrayList<>();

    /**
     * 首页各 Tab，按配置：影视首页（审核期间换首页，configShowLive 时有直播），否则漫画首页
     */
    public void initPagerTabs() {
        UserModel userModel = UserModel.getInstance();
        // The media home gets seven tabs, or eight with the live tab; the comic home gets two.
        if (userModel.showMediaHome()) {
            // 审核期间（appAudit）首页是不分主题的 MediaHomePagerFragment2
            addTab("首页", userModel.appAudit ? MediaHomePagerFragment2_.builder().build() : MediaHomePagerFragment_.builder().build());
            addTab("分类", MediaPickerPagerFragment_.builder().build());
            addTab("片库", NaviPagerFragment_.builder().build());
            addTab("高分热榜", MediaAdventurePagerFragment_.builder().isMainPage(true).build());
            addTab("影评", MediaCommentFragment_.builder().build());
            addTab("资讯", NewsPagerFragment_.builder().build());
            // The live tab goes in before 我的, so 我的 is the last tab in either case.
            if (userModel.configShowLive) {
                addTab("直播", SixPagerFragment_.builder().build());
            }
            addTab("我的", MinePagerFragment4Media_.builder().build());
        } else {
            // 漫画首页：白色或黑色主题，"我的"换成漫画的
            boolean black = userModel.configComicBlackTheme;
            addTab("漫画", black ? new ComicNaviPagerFragment2_() : new ComicNaviPagerFragment_());
            addTab("我的", black ? new MinePagerFragmentBlack4Comic_() : new MinePagerFragmentWhite4Comic_());
        }
    }

    public void addTab(String title, Fragment fragment) {
        tabTitles.add(title);
        tabFragments.add(fragment);
    }

    @Override
    public void initViews() {
        // initPagerTabs only appends, so a second call needs the lists cleared first, as
        // handleResultCode does.
        initPagerTabs();
        // With this behavior only the tab on screen is moved to RESUMED; the others stay at
        // STARTED.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instance; the adapter asks for it only when the fragment
                // manager holds no fragment for this position yet.
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final, so each title's click listener keeps its own tab position.
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(tabTitles.get(index));
                titleView.setTextColor(getSafeColor(R.color.rgb_20_20_21));
                // Same color as the indicator line.
                titleView.setClipColor(getSafeColor(R.color.rgb_88_160_245));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(getSafeColor(R.color.rgb_88_160_245));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The user card is fetched again from the server each time the drawer opens.
     */
    @Override
    public void setListeners() {
        // Each time the drawer opens, refreshUserCard sends a new server request rather than only
        // redrawing the card.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                refreshUserCard();
            }
        });
    }

    /**
     * The mine-menu icon of this screen and of its tabs posts OPEN_MINE_MENU (BaseActivity,
     * BaseFragment); it opens the drawer.
     */
    @Override
    public void initListeners() {
        // Observing with this activity as lifecycle owner ties the subscription to it; the event's
        // bean is not read.
        LiveEventBus.get("OPEN_MINE_MENU", MineMenuBusBean.class).observe(this, new Observer<MineMenuBusBean>() {
            @Override
            public void onChanged(MineMenuBusBean bean) {
                drawerLayout.openDrawer(drawerMenuView);
            }
        });
        // 短视频：the bound entry has no handler of its own
        liveMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeMediaActivity.this, SixVideoActivity_.class));
            }
        });
    }

    @Override
    public void initData() {
        // The statement opens only when no consent is stored, but runAfterPrivacy is registered in
        // both cases.
        if (!UserModel.getInstance().getUserPrivacyAgree()) {
            PrivacyStatementActivity_.intentBuilder(this).startForResult(5889);
        }
        StartupEngine.runAfterPrivacy(new Runnable() {
            @Override
            public void run() {
                startChecks();
            }
        });
    }

    /**
     * The start checks; HomeMediaActivity_ delays each one.
     */
    public void startChecks() {
        // The checks run later, and after a refusal finish() may already have run, so a finishing
        // or destroyed screen shows no dialogs.
        if (ActivityUtils.isActivityFinished(this)) {
            return;
        }
        checkYoungModeOnStart();
        checkNotifyDialog();
        onUpdateCheck();
    }

    /**
     * The privacy statement's result (request 5889): 886 is a refusal, and the app closes; on
     * consent (RESULT_OK) the home is built again from the config loaded after it.
     */
    public void handleResultCode(int resultCode) {
        if (resultCode == 886) {
            finish();
        } else if (resultCode == RESULT_OK) {
            // the tabs built before consent leave the pager and the fragment manager first
            viewPager.setAdapter(null);
            // FragmentPagerAdapter looks up earlier fragments in the fragment manager by position;
            // without removing them, the new adapter would reattach the pre-consent tabs instead
            // of calling getItem for the new ones.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : tabFragments) {
                transaction.remove(fragment);
            }
            // Runs the removals at once, before initViews sets the new adapter, and does not throw
            // if the state was already saved.
            transaction.commitNowAllowingStateLoss();
            tabTitles.clear();
            tabFragments.clear();
            // Only the views are rebuilt; setListeners and initListeners do not run again, so the
            // drawer listener and the bus observer are not doubled.
            initViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from cached UserModel data only; no request is made here, unlike when the drawer
        // opens.
        updateUserCard();
    }

    public void checkYoungModeOnStart() {
        checkYoungMode();
    }

    /**
     * Offers young mode when the config shows it and it is not on yet; entering turns on the
     * setting that AppSettingActivity shows.
     */
    public void checkYoungMode() {
        if (!UserModel.getInstance().configShowYoung || SpUtils.getBoolean("app_young_mode_tzy", false)) {
            return;
        }
        AppDialogs.showYouthModeDialog(this, new Runnable() {
            @Override
            public void run() {
                // This Runnable is the only writer of the flag in this class, so the check repeats
                // on later starts until it has run.
                SpUtils.putBoolean("app_young_mode_tzy", true);
                showShortToast("已开启青少年模式");
            }
        }, null);
    }

    /**
     * The config's notice as a dialog, when it asks for one (notifyDialog).
     */
    public void checkNotifyDialog() {
        NotifyAppModel notifyAppModel = UserModel.getInstance().notifyAppModel;
        // isNotifyDialog is called only when isShowNotifyUI is true, though notifyAppModel itself
        // is read before the check.
        if (UserModel.getInstance().isShowNotifyUI() && notifyAppModel.isNotifyDialog()) {
            showNotifyDialog(pageName, null);
        }
    }

    public void onUpdateCheck() {
        AppUpdateChecker.checkUpdateAuto(this, null);
    }

    /**
     * The drawer's user card and entries from UserModel: nickname, VIP state, avatar, and the
     * entries the config shows.
     */
    public void updateUserCard() {
        UserModel userModel = UserModel.getInstance();
        // Visibility is set on every call before the login check, so config changes from
        // reRequestConfig also show for signed-out users.
        vipRechargeView.setVisibility(userModel.configVipRecharge ? View.VISIBLE : View.GONE);
        vipRechargeMenuItem.setVisibility(userModel.configVipRecharge ? View.VISIBLE : View.GONE);
        inviteCodeView.setVisibility(userModel.configShowInvite && userModel.isLogin() ? View.VISIBLE : View.GONE);
        novelChannelView.setVisibility(userModel.showNovelChannel() ? View.VISIBLE : View.GONE);
        liveMenuView.setVisibility(userModel.configShowLive ? View.VISIBLE : View.GONE);
        // When signed out, the early return leaves the invite text untouched; the invite view is
        // already hidden by then.
        if (!userModel.isLogin()) {
            nicknameText.setText("登录有惊喜");
            vipBadgeView.setText("普通用户");
            avatarImage.setImageResource(R.mipmap.ic_mine_menu2);
            return;
        }
        UserBean user = userModel.userModel;
        nicknameText.setText(userModel.getNickName());
        inviteCodeView.setText("邀请码：" + user.getInviteCode());
        if (userModel.isVip()) {
            String expiration = user.getVipExpirationTimeDesc();
            // An empty expiration shows VIP会员 alone; otherwise the description follows after one
            // space.
            vipBadgeView.setText(TextUtils.isEmpty(expiration) ? "VIP会员" : "VIP会员 " + expiration);
        } else {
            vipBadgeView.setText("普通用户");
        }
        // Without a head URL the default icon is set explicitly, so an avatar from an earlier user
        // does not stay on screen.
        if (!TextUtils.isEmpty(user.getHeadUrl())) {
            ImageLoader.loadWithPlaceholderFade(this, user.getHeadUrl(), avatarImage);
        } else {
            avatarImage.setImageResource(R.mipmap.ic_mine_menu2);
        }
    }

    /**
     * The signed-in user again from the server (UserModel.reRequestConfig), then the card.
     */
    public void refreshUserCard() {
        // The Runnable passed here redraws the card only while this screen is not finishing, since
        // it may run after the user has left.
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isActivityFinished(HomeMediaActivity.this)) {
                    updateUserCard();
                }
            }
        }, null);
    }

    public void onUserCardClick() {
        if (UserModel.getInstance().isLogin()) {
            UserSettingActivity_.intent(this).start();
        } else {
            UserLoginWithPasswordActivity_.intent(this).start();
        }
    }

    /**
     * Opens the same screen as onSettingsClick.
     */
    public void onAppSettingClick() {
        AppSettingActivity_.intentBuilder(this).start();
    }

    public void onSettingsClick() {
        AppSettingActivity_.intentBuilder(this).start();
    }

    public void onSearchClick() {
        SearchMediaActivity_.intent(this).start();
    }

    public void openVipFromMenuHome() {
        // originalText tags which entry opened recharge: menu_home here, and menu_vip and
        // customer_no_vip in the handlers below.
        VipRechargeActivity_.intentBuilder(this).originalText("menu_home").start();
    }

    /** 会员：会员进会员片库，其他人去开通 */
    public void onVipRechargeMenuItemClick() {
        if (UserModel.getInstance().isVip()) {
            VipMediaActivity_.intent(this).start();
            return;
        }
        VipRechargeActivity_.intentBuilder(this).originalText("menu_vip").start();
    }

    public void onInviteClick() {
        UserInviteActivity_.newIntentBuilder(this).start();
    }

    /**
     * The VIP channel: a non-VIP user is sent to recharge; a VIP gets the feedback dialog, which
     * AppDialogs turns into customer service.
     */
    public void showFeedbackIfVip() {
        // A non-VIP user gets a toast and the recharge screen tagged customer_no_vip, and no
        // dialog.
        if (!UserModel.getInstance().isVip()) {
            showShortToast("您还不是会员，暂无法使用此通道");
            VipRechargeActivity_.intentBuilder(this).originalText("customer_no_vip").start();
            return;
        }
        AppDialogs.showQuestionnaireDialog(this, "意见反馈", null, null);
    }

    public void onFeedbackClick() {
        // Shows the same dialog as showFeedbackIfVip, without the VIP check.
        AppDialogs.showQuestionnaireDialog(this, "意见反馈", null, null);
    }

    public void onPrivacyClick() {
        NormalWebViewActivity_.intent(this).withWebTitle("《隐私政策》").withLoadUrl(AgreementLinks.getPrivacyPolicyUrl()).start();
    }

    public void onUserAgreementClick() {
        NormalWebViewActivity_.intent(this).withWebTitle("《用户协议》").withLoadUrl(AgreementLinks.getUserAgreementUrl()).start();
    }

    /** 我的追剧：收藏 */
    public void onCollectClick() {
        // Opens HistoryMediaActivity with collect set, where onHistoryClick leaves it unset.
        HistoryMediaActivity_.intent(this).collect(true).start();
    }

    /** 播放记录 */
    public void onHistoryClick() {
        HistoryMediaActivity_.intent(this).start();
    }

    /** 猜你喜欢 */
    public void onGuessLikeClick() {
        SingleNaviMediaActivity_.intentBuilder(this).title("猜你喜欢").start();
    }

    /** 影评：切到影评页 */
    public void onCommentClick() {
        // The drawer closes first so that the chosen tab is visible.
        drawerLayout.closeDrawers();
        // indexOf gives 4 on the media home; the comic home has no 影评 tab, so -1 becomes 0, the
        // first tab.
        viewPager.setCurrentItem(Math.max(tabTitles.indexOf("影评"), 0));
    }

    /** 小说：小说首页 */
    public void onLostReadClick() {
        UserModel.getInstance().startLostReadXs(this);
    }
}
