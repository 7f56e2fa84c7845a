/*
 * Backs the app settings screen: a user header, two preference switches and menu entries whose
 * visibility follows flags on the shared UserModel singleton. initViews sets up the switches, and
 * onResume calls refreshUserViews, which first runs updateMenuVisibility and then fills the header
 * based on login state. Actions that need fresh config (openUserSetting, refreshUserInfo) go
 * through reloadConfigThen, which runs the follow-up only after config reloads successfully.
 * Logout calls the API and, on a response, resets UserModel and redraws the header. All view
 * fields must be bound before initViews or onResume touch them.
 */
package com.velmeria.amj.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.AppUpdateChecker;
import com.velmeria.amj.engine.EngineCallback;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SpUtils;
import com.velmeria.amj.tzyCommon.utils.AppInfo;
import com.velmeria.amj.ui.activity.user.UserInviteActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.user.UserSettingActivity_;
import com.velmeria.amj.ui.activity.vip.VipNoteActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 应用设置页
 */
public class AppSettingActivity extends BaseRestActivity {
    /**
     * Backed by the "app_young_mode_tzy" preference; hidden entirely when configShowYoung is
     * false.
     */
    public SwitchCompat youngModeSwitch;
    /**
     * Backed by the "user_personalized_recommendation_tzy" preference, which defaults to true.
     */
    public SwitchCompat personalizedSwitch;
    public TextView inviteEntry;
    /**
     * The row and divider follow only configVipRecharge, while vipRechargeEntry is also hidden for
     * VIP users.
     */
    public View vipRechargeRow;
    public View vipRechargeDivider;
    public View vipRechargeEntry;
    public TextView versionInfoText;
    public ImageView avatarImage;
    public TextView nicknameText;
    public TextView accountText;
    public ImageView loginTypeIcon;
    public View logoutButton;
    public TextView loginButtonText;

    public void close() {
        finish();
    }

    public void openVipRecharge() {
        // Skips navigation if the activity is already destroyed, so no intent is started from a
        // dead context.
        if (ActivityUtils.isDestroyed(currentActivity)) {
            return;
        }
        // The "app_setting" tag marks this screen as the source; openVipNote passes "vip_note"
        // instead.
        VipRechargeActivity_.intentBuilder(currentActivity).originalText("app_setting").start();
    }

    public void openVipNote() {
        // A VIP user with no recommend model gets no feedback at all; a non-VIP user gets a toast
        // and is sent to the recharge screen.
        if (UserModel.getInstance().isVip()) {
            VipRecommendModel checkRecommendModel = UserModel.getInstance().checkRecommendModel();
            if (checkRecommendModel != null) {
                VipNoteActivity_.intentBuilder(currentActivity).noteText(checkRecommendModel.getVipNote()).start();
            }
        } else {
            showLongToast("您还不是会员，暂无法使用此通道");
            VipRechargeActivity_.intentBuilder(currentActivity).originalText("vip_note").start();
        }
    }

    @Override
    public void initData() {
        // Starts an automatic update check with the application context; of the callbacks, only
        // onMessage acts, forwarding the message.
        AppUpdateChecker.checkUpdateAuto(AppContext.getContext(), new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onMessage(String message) {
                EngineCallback.notifyMessage(this, message);
            }

            @Override
            public void onParsing() {

            }

            @Override
            public void onRequestFinished() {

            }

            @Override
            public void onFailed(String message) {

            }
        });

    }

    public void logout() {
        // Only onNext changes state, so the local session is reset only after the server answers.
        HashMap<String, Object> paramMap = buildParamMap();
        // Schedulers are applied first, then the error-resume transformer wraps the already
        // scheduled stream.
        getApiService().logout(paramMap)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> stringBaseResponse) {
                        showShortToast("注销成功");
                        // Clears the shared user state before refreshUserViews, so the header
                        // redraws in its logged-out form.
                        UserModel.getInstance().reset();
                        refreshUserViews();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void openInvite() {
        // When the invite feature is off, a share dialog replaces the invite screen.
        if (!UserModel.getInstance().configShowInvite) {
            AppDialogs.showShareAppDialog(currentActivity);
            return;
        }
        UserInviteActivity_.newIntentBuilder(currentActivity).start();
    }

    @Override
    public void initViews() {
        initPersonalizedSwitch();
        initYoungModeSwitch();
    }

    public final void initYoungModeSwitch() {
        // 青少年模式
        if (!UserModel.getInstance().configShowYoung) {
            youngModeSwitch.setVisibility(View.GONE);
            return;
        }
        boolean isShowYoung = SpUtils.getBoolean("app_young_mode_tzy", false);
        // The stored value is applied before the listener is set, so initialising the switch
        // neither rewrites the preference nor shows the toast.
        youngModeSwitch.setChecked(isShowYoung);
        youngModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // A toast appears only when youth mode is turned on; turning it off just stores
                // false.
                SpUtils.putBoolean("app_young_mode_tzy", true);
                showShortToast("已开启青少年模式");
            } else {
                SpUtils.putBoolean("app_young_mode_tzy", false);
            }
        });
    }

    @Override
    public void setListeners() {

    }

    /**
     * 将各类广告概率清零，并增加激励视频次数
     */
    public void resetAdProbabilities() {
        // Zeroes four probability fields on the shared singleton in memory, then adds ten
        // reward-video uses; the toast shows app name and package name joined by "-".
        UserModel.getInstance().configHooliganismCsjBannerProbability = 0;
        UserModel.getInstance().configHooliganismCsjSplashProbability = 0;
        UserModel.getInstance().configHooliganismCsjInteractionProbability = 0;
        UserModel.getInstance().configHooliganismLockerProbability = 0;
        UserModel.getInstance().addTenRewardVideoNumber();
        showShortToast(UserModel.getInstance().getAppName() + "-" + getPackageName());
    }

    public final void reloadConfigThen(Runnable onReady) {
        // The waiting dialog is closed on both the success and failure paths below.
        showWaitingDialog("获取中..");
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                // Views are refreshed from the new config before onReady runs, so the follow-up
                // sees current state.
                refreshUserViews();
                // onReady may be null, in which case only the refresh happens.
                if (onReady != null) {
                    onReady.run();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                // On failure onReady never runs, so the screen the caller meant to open stays
                // closed.
                showLongToast("获取失败，请稍后再试");
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads user state each time the screen returns to the foreground, e.g. after login or
        // after the user-setting screen closes.
        refreshUserViews();
    }

    public void openUserSetting() {
        reloadConfigThen(new Runnable() {
            @Override
            public void run() {
                UserSettingActivity_.intent(currentActivity).start();
            }
        });
    }

    /**
     * 根据登录状态刷新用户信息显示
     */
    public final void refreshUserViews() {
        // Runs before the login check so menu entries and version text update for logged-out users
        // too.
        updateMenuVisibility();
        if (!UserModel.getInstance().isLogin()) {
            loginButtonText.setText("立即登录");
            // The logged-out path leaves avatar, nickname and account views as they were.
            logoutButton.setVisibility(View.GONE);
            return;
        }
        loginButtonText.setText("注销登录");
        logoutButton.setVisibility(View.VISIBLE);
        UserBean userModel = UserModel.getInstance().userModel;
        // Sex 0 or 1 uses the blue overlay; any other value, e.g. 2, uses the pink one.
        if (userModel.getSex() == 0 || userModel.getSex() == 1) {
            ImageLoader.loadWithColorOverlay(currentActivity, userModel.getHeadUrl(), avatarImage, R.color.rgb_88_160_245);
        } else {
            ImageLoader.loadWithColorOverlay(currentActivity, userModel.getHeadUrl(), avatarImage, R.color.rgb_246_108_145);
        }

        String simpleNickName = UserModel.getInstance().getSimpleNickName();
        // An empty nickname shows a prompt to set one instead of a blank label.
        if (TextUtils.isEmpty(simpleNickName)) {
            nicknameText.setText("点击设置用户昵称");
        } else {
            nicknameText.setText(simpleNickName);
        }
        // An empty WeChat union id is treated as a phone-number login and gets the phone icon.
        if (TextUtils.isEmpty(userModel.getWxUnionId())) {
            loginTypeIcon.setImageResource(R.mipmap.icon_login_phone2);
        } else {
            loginTypeIcon.setImageResource(R.mipmap.ic_login_wechat3);
        }
        accountText.setText("账号名：" + UserModel.getInstance().getUserAccount());
    }

    public final void initPersonalizedSwitch() {
        // 个性化推荐
        boolean isShowPersonalized = SpUtils.getBoolean("user_personalized_recommendation_tzy", true);
        // Set before the listener is attached, so restoring the state does not trigger the toast.
        personalizedSwitch.setChecked(isShowPersonalized);
        personalizedSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                SpUtils.putBoolean("user_personalized_recommendation_tzy", true);
            } else {
                SpUtils.putBoolean("user_personalized_recommendation_tzy", false);
                // The toast appears only when turning recommendations off.
                showShortToast("已为您关闭个性化推荐，不影响产品正常使用");
            }
        });
    }

    public void refreshUserInfo() {
        // Reloads config first so the dialog shows the freshly fetched user model.
        reloadConfigThen(new Runnable() {
            @Override
            public void run() {
                AppDialogs.showUserInfoDialog(currentActivity, UserModel.getInstance().userModel);
            }
        });
    }

    public void onUserSettingClick() {
        // Logged-in users go through a config reload before the user-setting screen; others are
        // sent to password login.
        if (UserModel.getInstance().isLogin()) {
            openUserSetting();
        } else {
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
        }
    }

    public final void updateMenuVisibility() {
        // VIP status hides the invite entry regardless of other flags; for non-VIP users
        // configShowInvite picks the label and isShowDownloadUI picks visibility.
        if (UserModel.getInstance().isVip()) {
            inviteEntry.setVisibility(View.GONE);
        } else {
            if (UserModel.getInstance().configShowInvite) {
                inviteEntry.setText("分享/绑定邀请码");
            } else {
                inviteEntry.setText("分享给好友（绅士版）");
            }
            if (UserModel.getInstance().isShowDownloadUI()) {
                inviteEntry.setVisibility(View.VISIBLE);
            } else {
                inviteEntry.setVisibility(View.GONE);
            }
        }

        // The recharge entry shows only for a non-VIP user with configVipRecharge set.
        if (UserModel.getInstance().isVip()) {
            vipRechargeEntry.setVisibility(View.GONE);
        } else {
            if (UserModel.getInstance().configVipRecharge) {
                vipRechargeEntry.setVisibility(View.VISIBLE);
            } else {
                vipRechargeEntry.setVisibility(View.GONE);
            }
        }

        // Unlike the entry above, the row and divider ignore VIP status.
        if (UserModel.getInstance().configVipRecharge) {
            vipRechargeRow.setVisibility(View.VISIBLE);
            vipRechargeDivider.setVisibility(View.VISIBLE);
        } else {
            vipRechargeRow.setVisibility(View.GONE);
            vipRechargeDivider.setVisibility(View.GONE);
        }

        // Fields are joined with "_", with "V" before the version name; e.g. version name 1.2 and
        // code 12 give "..._V1.2_12_" followed by the audit value.
        String string = UserModel.getInstance().getPlayMovieTime() + "_" +
                UserModel.getInstance().getUmengChannel() +
                "_V" + AppInfo.getVersionName() +
                "_" + AppInfo.getVersionCode() +
                "_" + UserModel.getInstance().appAudit;
        versionInfoText.setText(string);

    }

    public void onLogoutClick() {
        // A logged-out user tapping this is sent to login and this screen closes, so returning
        // does not land on the stale settings page.
        if (UserModel.getInstance().isLogin()) {
            logout();
        } else {
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            finish();
        }
    }

    public void openAgreementList() {
        // Opens the agreement list with no extra parameters.
        AgreementListActivity_.intentBuilder(currentActivity).start();
    }

    public void openFeedback() {
        final String title = "意见反馈";
        AppDialogs.showQuestionnaireDialog(currentActivity, title, new Runnable() {

            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    public void requestPermissions() {
        String title = "";
        String message = "因即时缓存(图片、视频流)和播放时的硬件加速等功能，我们需要向您申请储存空间、位置、设备信息的权限：";
        String hint = "同意：立即启用\n不同意：核心功能不受影响，某些地区可能会出现卡顿";
        // The first runnable is the agree action that requests permissions; the second, for the
        // refuse button, does nothing.
        AppDialogs.showSimpleHintDialog(currentActivity, title, message, hint, "同意", "不同意", new Runnable() {
            @Override
            public void run() {
                RxPermissions rxPermissions = new RxPermissions(currentActivity);
                // RxPermissions emits true only if every listed permission is granted, so one
                // denial gives the failure toast.
                rxPermissions.request("android.permission.READ_PHONE_STATE",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // The Boolean is unboxed here; each outcome shows one toast and
                                // the result is not stored.
                                if (aBoolean) {
                                    showShortToast("开启成功");
                                } else {
                                    showLongToast("开启失败");
                                }
                            }
                        });
            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
