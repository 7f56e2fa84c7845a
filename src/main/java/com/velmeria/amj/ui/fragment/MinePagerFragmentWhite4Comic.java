/*
 * Runs the account page of the app: it paints an avatar, nickname and subtitle from the shared
 * UserModel singleton, and routes menu taps to settings, login, history, favorites, VIP recharge
 * and agreement pages. Profile data flows from loadUserProfile, called by initData and on every
 * onResume, through the user-info API into UserModel.userModel, and then into refreshUserView. A
 * pull-to-refresh listener instead calls refreshUserInfo, which asks UserModel to re-request
 * config and repaints in its callback, but initData turns pull refresh off. The view fields are
 * public and must be bound before these methods touch them.
 */
package com.velmeria.amj.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.HistoryMediaActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class MinePagerFragmentWhite4Comic extends BaseRestFragment {

    /**
     * Assigned from outside this class; refreshUserView null-checks only the two text views, while
     * the avatar and both VIP views are used without checks.
     */
    public TextView nicknameText;
    public TextView subtitleText;
    public ImageView avatarView;
    public SmartRefreshLayout refreshLayout;
    public View vipEntryView;
    public View vipRechargeView;

    /**
     * Logged-in users go to settings and everyone else to password login; the login intent is
     * built from the fragment itself rather than the host activity.
     */
    public void accountMenuView() {
        if (UserModel.getInstance().isLogin()) {
            AppSettingActivity_.intentBuilder(activity).start();
        } else {
            UserLoginWithPasswordActivity_.intent(this).start();
        }
    }

    public void menuClickAvatarText() {
        AppSettingActivity_.intentBuilder(activity).start();
    }

    public void historyMenuView() {
        HistoryMediaActivity_.intent(activity).collect(false).start();
    }

    public void favoritesMenuView() {
        HistoryMediaActivity_.intent(activity).collect(true).start();
    }

    public void settingsMenuView() {
        AppSettingActivity_.intentBuilder(activity).start();
    }

    public void refreshAccountView() {
        refreshUserInfo();
    }

    /**
     * Both dialog callbacks are empty, so neither dialog outcome triggers any further action from
     * this fragment.
     */
    public void feedBackMenuView() {
        AppDialogs.showQuestionnaireDialog((BaseActivity)activity, "意见反馈", new Runnable() {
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
     * Stops if the host activity is already finished. Non-VIP users get a toast and the recharge
     * page tagged "customer_no_vip". VIP users get the same questionnaire dialog as the feedback
     * entry.
     */
    public void customerMenuView() {
        if (ActivityUtils.isActivityFinished(activity))
            return;
        if (!UserModel.getInstance().isVip()) {
            showToast("您还不是会员，暂无法使用此通道");
            VipRechargeActivity_.intentBuilder(activity).originalText("customer_no_vip").start();
            return;
        }
        AppDialogs.showQuestionnaireDialog((BaseActivity)activity, "意见反馈", new Runnable() {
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
     * The "pager_mine" tag passed as originalText separates this entry point from the
     * "customer_no_vip" path above.
     */
    public void vipRechargeMenuView() {
        if (ActivityUtils.isActivityFinished(activity))
            return;
        VipRechargeActivity_.intentBuilder(activity).originalText("pager_mine").start();
    }

    public void priviewMenuView() {
        NormalWebViewActivity_.intent(activity).withWebTitle("《隐私政策》").withLoadUrl(AgreementLinks.getPrivacyPolicyUrl()).start();
    }

    public void agreetMenuView() {
        NormalWebViewActivity_.intent(activity).withWebTitle("《用户协议》").withLoadUrl(AgreementLinks.getUserAgreementUrl()).start();
    }

    @Override public boolean needLoadData() {
        return false;
    }

    /**
     * The tint follows the sex value: 0 or 1 gives the 88,160,245 colour, and any other value,
     * such as 2, gives 246,108,145. A logged-in user with no head URL leaves the avatar untouched
     * here, whereas refreshUserView loads the placeholder in that case.
     */
    @Override public void initViews() {
        if (UserModel.getInstance().isLogin()) {
            UserBean user = UserModel.getInstance().userModel;
            if (user != null && !TextUtils.isEmpty(user.getHeadUrl())) {
                if (user.getSex() != 0 && user.getSex() != 1) {
                    ImageLoader.loadWithColorOverlay(activity, user.getHeadUrl(), avatarView, R.color.rgb_246_108_145);
                } else {
                    ImageLoader.loadWithColorOverlay(activity, user.getHeadUrl(), avatarView, R.color.rgb_88_160_245);
                }
            }
        } else {
            ImageLoader.loadWithPlaceholderFade(AppContext.getContext(), R.mipmap.icon_head_login, avatarView);
        }
    }

    @Override public void initListeners() {
        // A refresh calls both loadData, which is empty in this class, and refreshUserInfo.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
                refreshUserInfo();
            }
        });
    }

    /**
     * The Runnable runs as the callback of reRequestConfig, with null as the second argument. It
     * repaints first so the toast matches the new state. VIP users see their expiry text,
     * logged-in non-VIP users see a long toast, and logged-out users get a toast and the login
     * page. Exceptions are reported, not rethrown.
     */
    public final void refreshUserInfo() {
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                try {
                    refreshUserView();
                    if (UserModel.getInstance().isLogin()) {
                        if (UserModel.getInstance().isVip())
                            showToast(UserModel.getInstance().userModel.getVipExpirationTimeDesc());
                        else
                            showLongToast("账号信息刷新完成");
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

    @Override public void initData() {
        // Pull refresh is switched off before the first profile load.
        refreshLayout.setEnableRefresh(false);
        loadUserProfile();
    }

    public final void refreshUserView() {
        try {
            // Returns without painting when either text view is not yet bound.
            if (nicknameText == null || subtitleText == null)
                return;
            if (UserModel.getInstance().isLogin()) {
                nicknameText.setText("🎩" + UserModel.getInstance().getNickName());
                UserBean user = UserModel.getInstance().userModel;
                // A logged-in user without a head URL gets the placeholder avatar.
                if (user == null || isEmptyText(user.getHeadUrl())) {
                    ImageLoader.loadWithPlaceholderFade(app, R.mipmap.icon_head_login, avatarView);
                } else {
                    if (user.getSex() != 0 && user.getSex() != 1) {
                        ImageLoader.loadWithColorOverlay(activity, user.getHeadUrl(), avatarView, R.color.rgb_246_108_145);
                    } else {
                        ImageLoader.loadWithColorOverlay(activity, user.getHeadUrl(), avatarView, R.color.rgb_88_160_245);
                    }
                }
                // VIP users get the pink name and subtitle and their expiry description. Other
                // users get dark and grey text with a subtitle chosen by configVipRecharge.
                if (UserModel.getInstance().isVip()) {
                    nicknameText.setTextColor(getColor2(R.color.rgb_238_122_152));
                    subtitleText.setTextColor(getColor2(R.color.rgb_238_122_152));
                    subtitleText.setText(user.getVipExpirationTimeDesc());
                } else {
                    nicknameText.setTextColor(getColor2(R.color.rgb_27_27_29));
                    subtitleText.setTextColor(getColor2(R.color.rgb_153_153_184));
                    // When recharge is enabled, the subtitle advertises VIP perks. Otherwise it
                    // shows the same neutral line used for logged-out users.
                    if (UserModel.getInstance().configVipRecharge)
                        subtitleText.setText("免广告，超高清，享VIP全家桶");
                    else
                        subtitleText.setText("多端同步，内容更全，推荐更精准");
                }
            } else {
                // The logged-out state always shows the placeholder avatar, the non-VIP colours
                // and the neutral subtitle.
                nicknameText.setText("登录有惊喜");
                ImageLoader.loadWithPlaceholderFade(app, R.mipmap.icon_head_login, avatarView);
                nicknameText.setTextColor(getColor2(R.color.rgb_27_27_29));
                subtitleText.setTextColor(getColor2(R.color.rgb_153_153_184));
                subtitleText.setText("多端同步，内容更全，推荐更精准");
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    @Override public boolean shouldReload() {
        return false;
    }

    @Override public void loadData() {

    }

    public final void updateVipEntryVisibility() {
        // One flag drives both VIP views: true makes them visible, and false sets them to GONE so
        // they take no layout space.
        vipRechargeView.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
        vipEntryView.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
    }

    @Override public int getAdRequestCode() {
        return 10012;
    }

    /**
     * On each resume the VIP entries, the light status bar and the profile are refreshed, so the
     * header reflects login or VIP changes made on other screens.
     */
    @Override public void onResume() {
        super.onResume();
        updateVipEntryVisibility();
        StatusBarHelper.setLightStatusBar(activity);
        loadUserProfile();
    }

    public final void loadUserProfile() {
        // With no login there is no request; the view is simply repainted in its logged-out form.
        if (!UserModel.getInstance().isLogin()) {
            refreshUserView();
            return;
        }
        HashMap<String, Object> params = buildParams();
        // The call passes through the shared scheduler and error-resume transformers. The empty
        // onSubscribe keeps no Disposable, so this request cannot be cancelled from here.
        getApiService().getUserInfo(params).compose(SchedulerUtils.<BaseResponse<UserBean>>applySchedulers()).compose(SchedulerUtils.<BaseResponse<UserBean>>errorResumeTransformer()).subscribe(new Observer<BaseResponse<UserBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseResponse<UserBean> response) {
                try {
                    // A null response stores nothing, but the finally block still repaints.
                    if (response != null) {
                        // Code 1003: the stored login is no longer valid
                        if (response.getCode() == 1003) {
                            // The model is reset and the server message is shown; the finally
                            // block then repaints from the reset model.
                            UserModel.getInstance().reset();
                            showToast(response.getMsg());
                        } else {
                            UserBean user = response.getData();
                            if (user != null) {
                                // Only a positive id replaces the cached user, so a payload with
                                // id 0 keeps the previous profile.
                                if (user.getId() > 0) {
                                    UserModel.getInstance().userModel = user;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                } finally {
                    // Running in finally means the header is repainted even when handling the
                    // response throws.
                    refreshUserView();
                }
            }

            // Failures are ignored, so a failed request leaves the header as it was painted
            // before.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
