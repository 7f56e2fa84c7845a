/*
 * Runs the Mine tab. It binds three lists (followed titles, play history and recommendations) to
 * adapters, fills the account header from the UserModel singleton, and wires entry points that
 * open other screens. initViews creates the adapters, so it must have run before initListeners,
 * onResume or any refresh method uses them. Each onResume reapplies the config-driven entry
 * visibility, reloads user info from the API and rebuilds the follow and history lists from
 * UserModel. Pull-to-refresh fetches a fresh recommendation page and requests config again.
 */
package com.velmeria.amj.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.ad.AdClickRecorder;
import com.velmeria.amj.adapter.AmjDetailAdapter;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.bean.InviteUserModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.AmjDetailListBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.HistoryMediaActivity_;
import com.velmeria.amj.ui.activity.NaviMovieActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.SixVideoActivity_;
import com.velmeria.amj.ui.activity.user.UserInviteActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.user.UserSettingActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的Tab Fragment
 *
 * 功能：追剧/播放记录管理、邀请推广、VIP充值等入口
 */
public class MinePagerFragment4Media extends BaseRestFragment {

    // ==================== 控件 ====================
    public SmartRefreshLayout refreshLayout;
    public View guestView;
    public View extraEntryView;
    public View extraItemView;
    /**
     * Each of these gets its own AmjDetailAdapter in initViews, built over the matching final list
     * below.
     */
    public RecyclerView collectRecyclerView;
    public RecyclerView historyRecyclerView;
    public RecyclerView recommendRecyclerView;
    /**
     * updateUserInfoViews returns without touching the header if either of these two text views is
     * null.
     */
    public TextView nicknameText;
    public TextView subtitleText;
    public ImageView avatarImage;
    /**
     * Shown only while the invite model is enabled; otherwise hidden by updateUserInfoViews.
     */
    public View inviteEntryView;
    /**
     * These four views are toggled by updateEntryVisibility from configVipRecharge and
     * configShowLive.
     */
    public View vipRechargeEntry;
    public View liveEntryView;
    public View liveBannerView;
    public View rechargeBannerView;
    public TextView inviteTitleText;

    // ==================== 数据 ====================
    public AmjDetailAdapter collectAdapter;
    /**
     * The adapters are null until initViews runs; initListeners and the refresh methods
     * dereference them without checks.
     */
    public AmjDetailAdapter historyAdapter;
    public AmjDetailAdapter recommendAdapter;

    /**
     * The lists are final, so every refresh clears and refills the same instance and then notifies
     * the adapter that was built over it.
     */
    public final List<AmjDetailBean> collectList = new ArrayList<>();
    public final List<AmjDetailBean> historyList = new ArrayList<>();
    public final List<AmjDetailBean> recommendList = new ArrayList<>();

    /**
     * bindPromptShown is checked first in onResume before the bind-phone prompt.
     * downloadPromptShown is set once the share branch is entered, so that branch runs at most
     * once per fragment instance.
     */
    public boolean bindPromptShown = false;
    public boolean downloadPromptShown = false;

    // ==================== 生命周期 ====================

    @Override
    public void initListeners() {
        // A pull reloads recommendations and re-requests config. The spinner is stopped only by
        // loadRecommendList's onError or onComplete callbacks.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                refreshAccountInfo();
            }
        });

        // All three lists behave the same way: a tap opens the detail screen for the tapped item
        // and records a click. pos and type are ignored.
        collectAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean media, AmjDetailAdapter.AmjDetailViewHolder viewHolder, int pos, int type) {
                UserModel.getInstance().startAmjDetailActivity(activity, media);
                trackBannerClick();
            }
        });

        historyAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean media, AmjDetailAdapter.AmjDetailViewHolder viewHolder, int pos, int type) {
                UserModel.getInstance().startAmjDetailActivity(activity, media);
                trackBannerClick();
            }
        });

        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
            @Override
            public void onItemClick(AmjDetailBean media, AmjDetailAdapter.AmjDetailViewHolder viewHolder, int pos, int type) {
                UserModel.getInstance().startAmjDetailActivity(activity, media);
                trackBannerClick();
            }
        });
    }

    @Override
    public void initData() {
        // Ends any pending load-more with success false, then fills the header from cached or
        // fetched user data.
        refreshLayout.finishLoadMore(false);
        loadUserInfo();
    }

    @Override
    public void initViews() {
        collectAdapter = new AmjDetailAdapter(activity, collectRecyclerView, collectList);
        collectRecyclerView.setAdapter(collectAdapter);

        historyAdapter = new AmjDetailAdapter(activity, historyRecyclerView, historyList);
        historyRecyclerView.setAdapter(historyAdapter);

        recommendAdapter = new AmjDetailAdapter(activity, recommendRecyclerView, recommendList);
        recommendRecyclerView.setAdapter(recommendAdapter);

        // Sets the first avatar. A logged-in user with a non-empty head URL gets the image tinted
        // by sex, with 0 or 1 taking one color and any other value the other. A logged-out user
        // gets the login placeholder. A logged-in user without a URL keeps the view as it is until
        // updateUserInfoViews runs.
        if (UserModel.getInstance().isLogin()) {
            UserBean userBean = UserModel.getInstance().userModel;
            if (userBean != null && !TextUtils.isEmpty(userBean.getHeadUrl())) {
                if (userBean.getSex() == 0 || userBean.getSex() == 1) {
                    ImageLoader.loadWithColorOverlay(activity, userBean.getHeadUrl(), avatarImage, R.color.rgb_88_160_245);
                } else {
                    ImageLoader.loadWithColorOverlay(activity, userBean.getHeadUrl(), avatarImage, R.color.rgb_246_108_145);
                }
            }
        } else {
            ImageLoader.loadWithPlaceholderFade(AppContext.getContext(), R.mipmap.icon_head_login, avatarImage);
        }
    }

    @Override
    public void loadData() {
        // Only the recommendation list is loaded here; the follow and history lists are rebuilt
        // from UserModel in onResume.
        loadRecommendList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is recomputed on every resume, so config changes take effect whenever the tab
        // comes back to the foreground.
        updateEntryVisibility();
        StatusBarHelper.setLightStatusBar(activity);

        // loadUserInfo updates the header asynchronously, while the two list refreshes are
        // synchronous reads from UserModel.
        loadUserInfo();
        refreshCollectList();
        refreshHistoryList();

        // At most one prompt branch runs per resume. A logged-in VIP with an empty account string
        // is asked to bind, and confirming opens UserSettingActivity_ with skip type 2. A
        // logged-in non-VIP reaches the share check only when configShowDispense is on.
        if (!bindPromptShown && UserModel.getInstance().isLogin() && UserModel.getInstance().isVip()) {
            if (TextUtils.isEmpty(UserModel.getInstance().getSimpleUserAccount())) {
                AppDialogs.showSimpleDialog(activity, "尊敬的会员，您还未绑定手机号，为了您的账户安全，是否立即绑定？",
                        "绑定", "现不方便",
                        new Runnable() {
                            @Override
                            public void run() {
                                UserSettingActivity_.intent(activity)
                                        .withSkipType(2)
                                        .start();
                            }
                        });
            }
        } else if (UserModel.getInstance().configShowDispense && !downloadPromptShown && UserModel.getInstance().isLogin() && !UserModel.getInstance().isVip()) {
            InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
            DownloadAppModel downloadAppModel = UserModel.getInstance().downloadAppModel;
            // The share dialog needs both the invite model and the download model to be non-null
            // and enabled.
            if (inviteUserModel != null && inviteUserModel.isEnable()
                    && downloadAppModel != null && downloadAppModel.isEnable()) {
                AppDialogs.showShareAppDialog(activity);
            }
            // Set even when the dialog was not shown, so the check is not repeated on later
            // resumes of this instance.
            downloadPromptShown = true;
        }
    }

    /**
     * 横幅点击统计，再打开短视频（同抽屉的短视频入口）
     */
    public void onBannerClicked() {
        // The click is recorded before the short-video screen starts.
        trackBannerClick();
        startActivity(new Intent(activity, SixVideoActivity_.class));
    }

    /**
     * 打开 LostReadXs 入口
     */
    public void openLostReadXs() {
        UserModel.getInstance().startLostReadXs(activity);
        trackBannerClick();
    }

    /**
     * 打开影视导航页
     */
    public void openNaviMovie() {
        NaviMovieActivity_.intentBuilder(activity).start();
        trackBannerClick();
    }

    /**
     * 打开邀请页面
     */
    public void openInvite() {
        UserInviteActivity_.newIntentBuilder(activity).start();
    }

    /**
     * 设置
     */
    public void openAppSettings() {
        AppSettingActivity_.intentBuilder(MinePagerFragment4Media.this).start();
    }

    /**
     * 打开充值页面
     */
    public void openVipRecharge() {
        // Exits without navigating when ActivityUtils reports the host activity invalid. Otherwise
        // the recharge screen is tagged with the source "pager_mine".
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        VipRechargeActivity_.intentBuilder(activity)
                .originalText("pager_mine")
                .start();
    }

    /**
     * 设置
     */
    public void openAppSettingsPage() {
        AppSettingActivity_.intentBuilder(MinePagerFragment4Media.this).start();
    }

    /**
     * VIP反馈通道检查
     */
    public void openFeedbackForVip() {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return;
        }
        // A non-VIP gets a toast and is sent to recharge tagged "customer_no_vip". The method then
        // returns, so the feedback dialog is shown only to VIPs.
        if (!UserModel.getInstance().isVip()) {
            showToast("您还不是会员，暂无法使用此通道");
            VipRechargeActivity_.intentBuilder(activity)
                    .originalText("customer_no_vip")
                    .start();
            return;
        }
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here. Both callbacks have empty bodies, so the dialog's outcome
        // triggers nothing in this fragment.
        AppDialogs.showQuestionnaireDialog(((BaseActivity) activity), "意见反馈",
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * 打开用户协议页面
     */
    public void openUserAgreement() {
        NormalWebViewActivity_.intent(MinePagerFragment4Media.this)
                .withWebTitle("《用户协议》")
                .withLoadUrl(AgreementLinks.getUserAgreementUrl())
                .start();
    }

    /**
     * 隐私政策页面
     */
    public void openPrivacyPolicy() {
        NormalWebViewActivity_.intent(MinePagerFragment4Media.this)
                .withWebTitle("《隐私政策》")
                .withLoadUrl(AgreementLinks.getPrivacyPolicyUrl())
                .start();
    }

    /**
     * 打开设置或登录
     */
    public void openSettingsOrLogin() {
        // Logged-in users go to app settings and others go to password login; the click is
        // recorded in either case.
        if (UserModel.getInstance().isLogin()) {
            AppSettingActivity_.intentBuilder(MinePagerFragment4Media.this).start();
        } else {
            UserLoginWithPasswordActivity_.intent(MinePagerFragment4Media.this).start();
        }
        trackBannerClick();
    }

    /**
     * 收藏追剧页面跳转
     */
    public void openCollectPage() {
        HistoryMediaActivity_.intent(activity)
                .collect(true)
                .start();
        trackBannerClick();
    }

    /**
     * 手动刷新
     */
    public void onAccountRefresh() {
        refreshAccountInfo();
    }

    /**
     * 清空追剧记录
     */
    public void clearFollowRecords() {
        // An empty in-memory list short-circuits with a toast, so no dialog appears. On confirm,
        // the value stored under the user's collect key is overwritten with an empty string and
        // the list is rebuilt from UserModel.
        if (collectList.isEmpty()) {
            showToast("当前无追剧记录");
            return;
        }
        AppDialogs.showSimpleDialog(activity, "确定要删除追剧关注吗？",
                "删除", "手滑了",
                new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.put(UserModel.getInstance().getCollectListKey(), "");
                        refreshCollectList();
                    }
                });
    }

    /**
     * 打开历史记录页面
     */
    public void openHistoryPage() {
        HistoryMediaActivity_.intent(activity)
                .collect(false)
                .start();
        trackBannerClick();
    }

    /**
     * 意见反馈
     */
    public void openFeedback() {
        // The same questionnaire dialog as openFeedbackForVip but without the VIP check or the
        // host-validity guard; it needs the same BaseActivity host.
        AppDialogs.showQuestionnaireDialog(((BaseActivity) activity), "意见反馈",
                new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                    }
                });
    }

    /**
     * 清除播放历史
     */
    public void confirmClearHistory() {
        // Works like clearFollowRecords, but on the play-history key and list.
        if (historyList.isEmpty()) {
            showToast("当前无历史记录");
            return;
        }
        AppDialogs.showSimpleDialog(activity, "确定要删除播放记录吗？",
                "删除", "手滑了",
                new Runnable() {
                    @Override
                    public void run() {
                        SpUtils.put(UserModel.getInstance().getPlayHistoryKey(), "");
                        refreshHistoryList();
                    }
                });
    }

    // ==================== 内部方法 ====================

    /**
     * 刷新账户信息
     */
    public final void refreshAccountInfo() {
        // The Runnable is passed as reRequestConfig's first callback with null as the second. It
        // redraws the header, then shows a toast for the state it finds: the VIP expiry text, a
        // completion message, or a not-logged-in notice followed by the login screen. Any
        // exception inside is reported rather than thrown out of the callback.
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                try {
                    updateUserInfoViews();
                    if (UserModel.getInstance().isLogin()) {
                        if (UserModel.getInstance().isVip()) {
                            showToast(UserModel.getInstance().userModel.getVipExpirationTimeDesc());
                        } else {
                            showLongToast("账号信息刷新完成");
                        }
                    } else {
                        showToast("无法刷新，您还未登录");
                        UserLoginWithPasswordActivity_.intent(activity).start();
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }, null);
    }

    /**
     * 刷新追剧列表
     */
    public final void refreshCollectList() {
        // Clearing and then adding keeps the adapter's list instance; notifyDataSetChanged redraws
        // the whole list because no item-level diff is computed.
        collectList.clear();
        collectList.addAll(UserModel.getInstance().getCollectMovieBeanList());
        collectAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新播放历史
     */
    public final void refreshHistoryList() {
        // Same clear-and-refill pattern as refreshCollectList, sourced from UserModel's history
        // list.
        historyList.clear();
        historyList.addAll(UserModel.getInstance().getHistoryMovieBeanList());
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 按配置显示充值与直播入口
     */
    public final void updateEntryVisibility() {
        // The recharge entry and banner follow configVipRecharge, and the live entry and banner
        // follow configShowLive. In every case true maps to VISIBLE and false to GONE.
        vipRechargeEntry.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
        rechargeBannerView.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
        liveEntryView.setVisibility(UserModel.getInstance().configShowLive ? View.VISIBLE : View.GONE);
        liveBannerView.setVisibility(!UserModel.getInstance().configShowLive ? View.GONE : View.VISIBLE);
    }

    /**
     * 更新用户信息UI
     */
    public final void updateUserInfoViews() {
        try {
            // Returns early when the header text views are null, so nothing below runs against
            // missing views.
            if (nicknameText == null || subtitleText == null) {
                return;
            }

            InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
            // When the invite model is enabled, the entry shows its bind title. Otherwise the
            // entry is hidden and its title reset to a fixed text.
            if (inviteUserModel != null && inviteUserModel.isEnable()) {
                inviteEntryView.setVisibility(View.VISIBLE);
                inviteTitleText.setText(inviteUserModel.getBindTitle());
            } else {
                inviteEntryView.setVisibility(View.GONE);
                inviteTitleText.setText("送会员!");
            }

            // For logged-in users the nickname gets a fixed prefix. The avatar uses the same
            // sex-based tint rule as initViews, with 0 or 1 against any other value.
            if (UserModel.getInstance().isLogin()) {
                nicknameText.setText("\uD83C\uDFA9" + UserModel.getInstance().getNickName());
                UserBean userBean = UserModel.getInstance().userModel;
                // Without a non-empty head URL the placeholder avatar is set.
                if (userBean != null && !isEmptyText(userBean.getHeadUrl())) {
                    if (userBean.getSex() == 0 || userBean.getSex() == 1) {
                        ImageLoader.loadWithColorOverlay(activity, userBean.getHeadUrl(), avatarImage, R.color.rgb_88_160_245);
                    } else {
                        ImageLoader.loadWithColorOverlay(activity, userBean.getHeadUrl(), avatarImage, R.color.rgb_246_108_145);
                    }
                } else {
                    ImageLoader.loadWithPlaceholderFade(app, R.mipmap.icon_head_login, avatarImage);
                }
                // A VIP gets both texts in rgb_238_122_152 and the expiry description. A non-VIP
                // subtitle takes the first that applies: invite code and count when
                // configShowInvite, then the recharge pitch when configVipRecharge, then the
                // generic line.
                if (UserModel.getInstance().isVip()) {
                    nicknameText.setTextColor(getColor2(R.color.rgb_238_122_152));
                    subtitleText.setTextColor(getColor2(R.color.rgb_238_122_152));
                    subtitleText.setText(UserModel.getInstance().userModel.getVipExpirationTimeDesc());
                } else {
                    nicknameText.setTextColor(getColor2(R.color.rgb_27_27_29));
                    subtitleText.setTextColor(getColor2(R.color.rgb_153_153_184));
                    if (UserModel.getInstance().configShowInvite) {
                        subtitleText.setText("邀请码：" + userBean.getInviteCode() + "，已邀请" + userBean.getInviteNumber() + "人");
                    } else if (UserModel.getInstance().configVipRecharge) {
                        subtitleText.setText("免广告，超高清，享VIP全家桶");
                    } else {
                        subtitleText.setText("多端同步，内容更全，推荐更精准");
                    }
                }
            } else {
                // Logged out: fixed nickname, placeholder avatar, default colors and the generic
                // subtitle, matching the non-VIP fallback.
                nicknameText.setText("登录有惊喜");
                ImageLoader.loadWithPlaceholderFade(app, R.mipmap.icon_head_login, avatarImage);
                nicknameText.setTextColor(getColor2(R.color.rgb_27_27_29));
                subtitleText.setTextColor(getColor2(R.color.rgb_153_153_184));
                subtitleText.setText("多端同步，内容更全，推荐更精准");
            }
        } catch (Exception e) {
            // Any exception while drawing the header is reported and swallowed, so the header may
            // be left partly updated.
            ErrorReporter.report(e);
        }
    }

    /**
     * 加载推荐列表
     */
    public final void loadRecommendList() {
        // Asks for 12 items without descriptions or episodes, on a page number of
        // RandomUtil.nextInt(5) plus one, so successive loads can draw different pages.
        HashMap<String, Object> params = buildParams();
        params.put("withDesc", Boolean.FALSE);
        params.put("withEpisodes", Boolean.FALSE);
        params.put("pageSize", 12);
        params.put("pageNum", RandomUtil.nextInt(5) + 1);
        ApiServiceHolder.request(params, new ApiServiceHolder.ApiCallback() {
            @Override
            public void onSuccess(BaseResponse<AmjDetailListBean> response) {
                // The callback does nothing once the fragment is destroyed. It also returns on a
                // null response, null data or null list, so the previous recommendations stay
                // visible after an empty or failed reply.
                if (isDestroyed()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                AmjDetailListBean listBean = response.getData();
                if (response.getData() == null) {
                    return;
                }
                List<AmjDetailBean> movieBeans = listBean.getList();
                if (movieBeans == null) {
                    return;
                }
                recommendList.clear();
                recommendList.addAll(movieBeans);
                recommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable t) {
                // Both terminal callbacks stop the refresh spinner; the null check lets them run
                // after the layout is gone.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onComplete() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
    }

    /**
     * 加载用户信息
     */
    public final void loadUserInfo() {
        // Logged-out users skip the network call and get the guest header immediately.
        if (!UserModel.getInstance().isLogin()) {
            updateUserInfoViews();
            return;
        }
        HashMap<String, Object> params = buildParams();
        // Applies the scheduler and error-resume transformers. onError and onComplete are empty,
        // so the header is redrawn only from onNext.
        getApiService()
                .fetchUserInfo(params)
                .compose(SchedulerUtils.<BaseResponse<UserBean>>applySchedulers())
                .compose(SchedulerUtils.<BaseResponse<UserBean>>errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        try {
                            if (response == null) {
                                return;
                            }
                            // Response code 1003 resets UserModel and toasts the server message;
                            // the finally block still redraws the header afterwards.
                            if (response.getCode() == 1003) {
                                UserModel.getInstance().reset();
                                showToast(response.getMsg());
                                return;
                            }
                            UserBean userBean = response.getData();
                            if (userBean == null) {
                                return;
                            }
                            // Only a user with a positive id replaces the cached user, so a
                            // response with id 0 keeps the previous data. The finally block
                            // redraws the header on every path, including early returns and caught
                            // exceptions.
                            if (userBean.getId() > 0) {
                                UserModel.getInstance().userModel = userBean;
                            }
                        } catch (Exception e) {
                            ErrorReporter.report(e);
                        } finally {
                            updateUserInfoViews();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public boolean needLoadData() {
        // Fixed at false; this fragment starts its own loads from initData, onResume and the
        // refresh listener.
        return false;
    }

    @Override
    public int getAdRequestCode() {
        // A constant request code: 10000 + 12 = 10012.
        return 10000 + 12;
    }

    @Override
    public boolean shouldReload() {
        // Fixed at false, like needLoadData.
        return false;
    }


    /**
     * Records a click against adContainer under one fixed event key. It is called from the list
     * taps and several navigation methods, not only the banner.
     */
    public final void trackBannerClick() {
        AdClickRecorder.record(adContainer, "hooliganism_banner_click_date14_tzy");
    }
}
