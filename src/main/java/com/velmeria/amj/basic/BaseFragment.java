/*
 * Gives content fragments a shared base that wires a common header (search hint, back, menu and
 * search buttons), a notification bar, a download-progress readout, a banner ad and
 * lifecycle-driven data loading. A subclass binds the header view fields first, then calls
 * initPage, which runs setupHeader, initViews, initListeners and initData in that order. onResume
 * decides whether to call loadData from resumeCount and shouldReload, requests the banner until
 * adShown is set, and refreshes the avatar and notification bar. onDestroy destroys ads in
 * adContainer and clears the shared references.
 */
package com.velmeria.amj.basic;

import android.app.Dialog;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.bean.DownloadProgressBean;
import com.velmeria.amj.bean.MineMenuBusBean;
import com.velmeria.amj.bean.NotifyAppModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.NotifyStateManager;
import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.HomeMediaActivity;
import com.velmeria.amj.ui.activity.HomeNovelActivity;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.text.DecimalFormat;

/**
 * Subclasses supply the four abstract steps plus shouldReload, and may override the ad and loading
 * hooks below.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Assigned in initPage and nulled in onDestroy; the header click listeners and the notify
     * click cast read it when they fire, not when they are created.
     */
    public FragmentActivity activity;
    public View hotSearchLayout;
    public ImageView mineMenuIcon;
    public TextView searchInput, notifyText, notifyActionText;
    public View searchButton, notifyLayout, backButton, placeholderView;
    /**
     * Passed to the TalkingData page begin/end calls and used as the second fallback context in
     * getColor2.
     */
    public BaseLocationApplication app; // 全局
    public ViewGroup adContainer;; // 广告容器
    public NumberProgressBar progressBar;
    public TextView headerText;

    /**
     * Once true, onResume stops requesting the banner; nothing in this class sets it back to
     * false.
     */
    public volatile boolean adShown = false;// 广告是否显示了
    /**
     * Zero means data has not been loaded yet. initPage (when needLoadData is true) and onResume
     * increment it, and onDestroy resets it.
     */
    public volatile int resumeCount = 0; // onResume 的次数
    /**
     * The runtime subclass name, so each subclass reports its own page name to TalkingData and
     * tags the notify dialog and menu events.
     */
    public final String pageTag = getClass().getSimpleName();
    public volatile boolean resumed = false; // 是否正在显示,true为正在显示,false为 不显示
    public volatile boolean destroyed = false; // 是否销毁

    /**
     * Tries the fragment's resources, then ContextCompat with app, then the global context,
     * reporting each failure; returns 0 if all three throw.
     */
    public int getColor2(@ColorRes int id) {
        try {
            return getAppResources().getColor(id);
        } catch (Exception e) {
            ErrorReporter.report(e);
            try {
                return ContextCompat.getColor(app, id);
            } catch (Exception e1) {
                ErrorReporter.report(e1);
                try {
                    return AppContext.getContext().getResources().getColor(id);
                } catch (Exception e2) {
                    ErrorReporter.report(e2);
                    return 0;
                }
            }
        }
    }


    /**
     * The bar shows only if notifyLayout is bound and the user model allows it. Its text is
     * replaced only when forceShow is set or notifyState is -1; otherwise notifyText keeps what it
     * had, such as a progress line from the download observer. notifyText and notifyActionText
     * must be bound whenever notifyLayout is.
     */
    public final void updateNotifyUi() {
        if (notifyLayout != null && UserModel.getInstance().isShowNotifyUI()) {
            NotifyAppModel model = UserModel.getInstance().notifyAppModel;
            if (NotifyStateManager.getInstance().forceShow || NotifyStateManager.getInstance().notifyState == -1) {
                String mStr = model.getNotifyContent();
                if (!TextUtils.isEmpty(mStr)) {
                    // Collapses the content to one line, e.g. "A\nB " becomes "A B".
                    mStr = mStr.replace("\n", " ").trim();
                }
                notifyText.setText(mStr);
                notifyText.requestFocus();
            }
            notifyLayout.setVisibility(View.VISIBLE);
            notifyActionText.setText("查看");
            notifyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host must be a BaseActivity, or this cast throws when the bar is
                    // clicked.
                    BaseActivity baseActivity = (BaseActivity) activity;
                    baseActivity.showNotifyDialog(pageTag, null);
                }
            });
        } else {
            if (notifyLayout != null) {
                notifyLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * getResources throws when the fragment is not attached to a context, so both a null result
     * and an exception fall back to the global context's resources.
     */
    public Resources getAppResources() {
        try {
            Resources resources = this.getResources();
            if (resources == null) {
                return AppContext.getContext().getResources();
            } else {
                return resources;
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            return AppContext.getContext().getResources();
        }
    }

    /**
     * Does nothing when the host is invalid or is not a BaseActivity.
     */
    public void resetActivityState() {
        FragmentActivity currentActivity = getActivity();
        if (ActivityUtils.isActivityInvalid(currentActivity)) {
            return;
        }
        if (currentActivity instanceof BaseActivity) {
            BaseActivity mainActivity = (BaseActivity) currentActivity;
            mainActivity.dismissLoadingDialog();
        }
    }

    public boolean isEmptyText(CharSequence seq) {
        return TextUtils.isEmpty(seq);
    }

    // 销毁容器内的广告并移除全部子View
    public final void destroyAds(ViewGroup parent) {
        // Ads are found in two ways: a TTNativeExpressAd kept as a child's tag, or a child that is
        // itself a NativeExpressADView. Each is destroyed before removeAllViews drops the views.
        if (null != parent) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = parent.getChildAt(i);
                Object tag = childAt.getTag();
                if (tag instanceof TTNativeExpressAd) {
                    TTNativeExpressAd ad = (TTNativeExpressAd) tag;
                    ad.destroy();
                } else if (childAt instanceof NativeExpressADView) {
                    NativeExpressADView view = (NativeExpressADView) childAt;
                    view.destroy();
                }
            }
            parent.removeAllViews();
        }
    }

    // 子类调用
    public void initPage() {
        try {
            activity = getActivity();
            setupHeader();
            initViews();
            initListeners();
            initData();
            if (needLoadData()) {
                loadData();
                resumeCount++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The hint is picked by priority: media home first, then comic home, then the generic text.
     */
    public final void setupHeader() {
        String txt;
        if (UserModel.getInstance().showMediaHome()) {
            txt = "搜热剧（动漫、美剧、日韩、泰剧）";
        } else if (UserModel.getInstance().showComicHome()) {
            txt = "搜动漫、作者、主角，一搜即有";
        } else {
            txt = "查看更多热点发现";
        }

        if (hotSearchLayout != null) {
            hotSearchLayout.setVisibility(View.VISIBLE);
        }

        if (searchInput != null) {
            searchInput.setHint(txt);
        }

        // An empty listener makes the view clickable, so it absorbs taps instead of passing them
        // to views underneath.
        if (placeholderView != null) {
            placeholderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        if (mineMenuIcon != null) {
            mineMenuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two home activities post an event asking to open the menu, carrying
                    // pageTag. Any other host opens the settings screen.
                    if (activity instanceof HomeMediaActivity || activity instanceof HomeNovelActivity) {
                        LiveEventBus.get("OPEN_MINE_MENU").post(new MineMenuBusBean(pageTag));
                    } else {
                        AppSettingActivity_.intentBuilder(activity).start();
                    }
                }
            });

        }

        if (searchButton != null) {
            searchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchMediaActivity_.intent(activity).start();
                }
            });
        }
        // The observer is registered only if a download model exists at setup time. It is tied to
        // this fragment's lifecycle, so updates stop when the fragment is destroyed.
        if (UserModel.getInstance().downloadAppModel != null) {
            LiveEventBus.get("DOWNLOAD_FILE_PROGRESS", DownloadProgressBean.class)
                    .observe(this, new Observer<DownloadProgressBean>() {
                        @Override
                        public void onChanged(DownloadProgressBean bean) {
                            if (bean == null) {
                                return;
                            }
                            if (bean.isBackgroundDownload) {
                                return;
                            }
                            long total = bean.total;
                            long progress = bean.current;
                            // Converts bytes to MB. For example, total 5242880 and current 2621440
                            // show "进度: 2.50/5.00 MB", and the bar gets max 500 and progress 250.
                            // "#.00" drops the leading zero, so 524288 bytes formats as ".50".
                            double totalM = total * 1.0 / 1024.0 / 1024.0;
                            double progressM = progress * 1.0 / 1024.0 / 1024.0;
                            DecimalFormat df = new DecimalFormat("#.00");
                            String totalStr = df.format(totalM);
                            String progressStr = df.format(progressM);
                            if (null != notifyText) {
                                notifyText.setText("进度: " + progressStr + "/" + totalStr + " MB");
                            }
                            if (progressBar != null) {
                                int state = progressBar.getVisibility();
                                // The max is set only when the bar first turns visible, so a total
                                // that changes later does not update it.
                                if (state == View.GONE) {
                                    progressBar.setVisibility(View.VISIBLE);
                                    progressBar.setMax((int) (totalM * 100));
                                }
                                progressBar.setProgress((int) (progressM * 100));
                            }
                        }
                    });
        }
    }

    /**
     * Null or empty messages are dropped silently, and the same holds for showLongToast.
     */
    public void showToast(String msg) {
        if (isEmptyText(msg)) {
            return;
        }
        ToastUtils.showShortToast(msg);
    }

    public void showLongToast(String msg) {
        if (isEmptyText(msg)) {
            return;
        }
        ToastUtils.showLongToast(msg);
    }

    /**
     * Same fallback pattern as getColor2, ending with an empty string.
     */
    public String getAppString(@StringRes int id) {
        try {
            return getAppResources().getString(id);
        } catch (Exception e) {
            ErrorReporter.report(e);
            try {
                return AppContext.getContext().getResources().getString(id);
            } catch (Exception e1) {
                ErrorReporter.report(e1);
                return "";
            }
        }
    }


    /**
     * With banner dialogs configured and a BaseActivity host, the inline container is hidden and
     * adShown is set only when a dialog callback fires, so onResume keeps retrying until one does.
     * The other two paths call AdManager.showAd inline and set adShown right away, whatever the
     * result.
     */
    public void showBannerAd() {
        if (UserModel.getInstance().configBannerDialog) {
            FragmentActivity currentActivity = getActivity();
            if (currentActivity instanceof BaseActivity) {
                if (adContainer != null) {
                    adContainer.setVisibility(View.GONE);
                }
                BaseActivity mainActivity = (BaseActivity) currentActivity;
                mainActivity.showBannerDialog(new AdManager.AdCallback() {
                    @Override
                    public void onLoad(boolean mIsOpen) {
                        adShown = true;
                    }

                    @Override
                    public void onAdClose() {
                        adShown = true;
                        onAdClosed();
                    }

                    @Override
                    public void onResult(boolean result) {
                        adShown = true;
                    }

                });
            } else {
                AdManager.showAd(activity, adContainer, 10010, getAdRequestCode(), 1);
                adShown = true;
            }
        } else {
            AdManager.showAd(activity, adContainer, 10010, getAdRequestCode(), 1);
            adShown = true;
        }

    }


    public boolean isRefreshable() {
        return true;
    }

    // 子fragment根据情况实现，决定再次进入时是否刷新数据
    public abstract boolean shouldReload();

    public void onAdClosed() {

    }

    /**
     * Passed to AdManager.showAd as the request code; subclasses can override the default.
     */
    public int getAdRequestCode() {
        return 10011;
    }

    /**
     * Checked in onResume before each banner request; returning false turns the banner off for the
     * page.
     */
    public boolean needShowBanner() {
        return true;
    }

    // initPage 时是否立即加载数据，默认是false
    public boolean needLoadData() {
        return false;
    }

    /**
     * Ads are destroyed before adContainer is nulled, or destroyAds would get null.
     * super.onDestroy sits outside the try, so it runs even if cleanup throws.
     */
    @Override
    public void onDestroy() {
        try {
            resumed = false;
            destroyed = true;
            destroyAds(adContainer);
            adContainer = null;
            activity = null;
            resumeCount = 0; // 设置为0，方便复用
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        resumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Ends the TalkingData page opened in onResume, using the same app and pageTag.
        TalkingDataSDK.onPageEnd(app, pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        TalkingDataSDK.onPageBegin(app, pageTag);
        try {
            // 第一次加载，则需要刷新
            if (resumeCount == 0) {
                loadData();
            } else if (resumeCount > 0) {  // 非第一次加载，则需要判断是否需要刷新
                if (shouldReload()) {
                    loadData();
                }
            }

            // The increment comes after loading. Without needLoadData, the first onResume sees 0
            // and loads, and later resumes reload only when shouldReload returns true.
            resumeCount++;
            // 尚未展示过广告时，才显示广告
            if (needShowBanner() && !adShown) {
                showBannerAd();
            }

            // A logged-in user with a head URL gets that image. A logged-in user without one keeps
            // the current image, and a logged-out user gets the default menu icon.
            if (mineMenuIcon != null) {
                if (UserModel.getInstance().isLogin()) {
                    UserBean user = UserModel.getInstance().userModel;
                    if (user != null && !TextUtils.isEmpty(user.getHeadUrl())) {
                        ImageLoader.loadWithPlaceholderFade(AppContext.getContext(), user.getHeadUrl(), mineMenuIcon);
                    }
                } else {
                    mineMenuIcon.setImageResource(R.mipmap.ic_mine_menu2);
                }
            }
            updateNotifyUi();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns null when the host is invalid, the fragment is not added, or the host is not a
     * BaseActivity; callers must handle null.
     */
    public Dialog createLoadingDialog(String str) {
        FragmentActivity currentActivity = getActivity();
        if (ActivityUtils.isActivityInvalid(currentActivity)) {
            return null;
        }
        if (!isAdded()) {
            return null;
        }
        if (currentActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) currentActivity;
            return activity.showWaitingDialog(str);
        } else {
            return null;
        }
    }


    /**
     * 1. 初始化各种VIEW
     */
    public abstract void initViews();


    /**
     * 2. 初始化全部监听
     */
    public abstract void initListeners();

    /**
     * 3. 初始化全部数据
     */
    public abstract void initData();


    // 3.1 获取数据
    public abstract void loadData();

    // 获取fragment是否被销毁
    public boolean isDestroyed() {
        // Set only in onDestroy and never cleared, so it stays true afterwards.
        return destroyed;
    }

}
