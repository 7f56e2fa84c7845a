/*
 * Shows the signed-in user's settings page and routes its actions to other screens.
 * refreshUserInfo runs on every onResume: it sends a logged-out user to the login screen and
 * finishes; otherwise it fills the version, build, avatar, nickname, VIP, WeChat-binding and
 * invite views from the UserModel singleton. Logout calls the API and, on a response, resets
 * UserModel and closes the page. The remaining methods open nickname, password, binding, invite,
 * log-off or app-setting screens with currentActivity, and initListeners replays a stored
 * pendingAction.
 */
package com.velmeria.amj.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.InviteUserModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.AppUpdateChecker;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.utils.AppInfo;
import com.velmeria.amj.tzyCommon.utils.ClipboardUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.BaseRestActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/*
 * 用户的设置  主页
 */
 
public class UserSettingActivity extends BaseRestActivity {

    /**
     * refreshUserInfo uses these views with no null check, so they have to be set before onResume
     * runs.
     */
    public TextView titleView;

    public TextView versionView;

    public TextView inviteCodeView;

    public TextView logoutView;

    public TextView inviteView;

    public ImageView avatarView;

    public TextView nickNameView;

    public TextView vipStartView;

    public TextView vipExpireView;

    public View wechatBoundView;

    public View wechatUnboundView;

    public ImageView updateBadgeView;

    public TextView buildInfoView;

    public View confirmButton;

    /**
     * Read only by initListeners; values other than 1 and 2 trigger nothing.
     */
    public int pendingAction;

    @Override
    public void initViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {
    }

    public void checkForUpdate() {
        // The callbacks only report progress: a waiting dialog on start, a toast when a version is
        // found, dismissal when the request finishes, and a fixed toast from onFailed that ignores
        // its message argument.
        AppUpdateChecker.checkUpdate(AppContext.getContext(), new AppUpdateChecker.UpdateCallback() {
            @Override
            public void onMessage(String message) {
                UserSettingActivity.this.showLongToast(message);
            }

            @Override
            public void onStart() {
                UserSettingActivity.this.showWaitingDialog("正在检查更新..");
            }

            @Override
            public void onParsing() {
                UserSettingActivity.this.showShortToast("发现新版本！");
            }

            @Override
            public void onRequestFinished() {
                UserSettingActivity.this.dismissLoadingDialog();
            }

            @Override
            public void onFailed(String message) {
                UserSettingActivity.this.showShortToast("您已经是最新版了！");
            }
        }, true);
    }

    public void copyUserToken() {
        String content = UserModel.getInstance().getUserToken();
        // Copies the user token, not a user id, even though the clip label reads "userId".
        ClipboardUtils.copy(currentActivity, "userId", content);
        ToastUtils.showShortToast("复制成功");
    }

    public void logout() {
        // The waiting dialog is dismissed on both onNext and onError, so it does not stay on
        // screen when the request fails.
        showWaitingDialog("退出登录..");

        HashMap<String, Object> params = buildParamMap();
        getApiService().logout(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onNext(BaseResponse<UserBean> response) {

                        // Local user state is cleared only after the server answers; on error the
                        // user stays signed in locally and the page stays open.
                        UserModel.getInstance().reset();

                        UserSettingActivity.this.dismissLoadingDialog();
                        UserSettingActivity.this.showShortToast("注销成功");

                        // Closing here means this page's onResume check is not reached in the
                        // logged-out state right after logout.
                        UserSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        UserSettingActivity.this.dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                });
    }

    public void openAccountLogoff() {
        AccountLogoffActivity_.intentBuilder(currentActivity).start();
    }

    @Override
    public void initListeners() {
        // 继续执行待处理的操作：1 修改昵称，2 绑定账号
        int action = pendingAction;
        if (action == 1) {
            openChangeNickName();
        } else if (action == 2) {
            onBindAccountClick();
        }
    }

    public void openChangeNickName() {
        ChangeNickNameActivity_.intent(currentActivity).start();
    }

    public void onWechatBindRowClick() {
        onBindAccountClick();
    }

    public void onBindAccountClick() {
        // Reads userModel without a null check, so a logged-in UserModel is assumed.
        UserBean userModel = UserModel.getInstance().userModel;

        String wechatUnionId = userModel.getWxUnionId();
        String userName = userModel.getUserName();

        // With no WeChat union id but a user name, e.g. union id empty and name "abc", a dialog
        // shows the bound name and nothing opens; with a union id present the phone-binding screen
        // opens whatever the user name.
        if (TextUtils.isEmpty(wechatUnionId) && !TextUtils.isEmpty(userName)) {
            String titleContent = "当前已绑定账号：" + userModel.getUserName();
            AppDialogs.showSimpleDialog(currentActivity, titleContent, "知道了", null, null);
            return;
        }

        BindPhoneActivity_.intent(currentActivity).start();
    }

    public void onLogoutClick() {
        logout();
    }

    public final void refreshUserInfo() {
        // Redirects and finishes before touching any view, so a logged-out visit never fills the
        // fields below.
        if (!UserModel.getInstance().isLogin()) {
            showLongToast("请先登录");
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            finish();
            return;
        }

        // e.g. channel "c1", version name "1.2" and code 12 give "检查新版本（c1_V1.2_12）".
        String value = "检查新版本（" + UserModel.getInstance().getUmengChannel() + "_V" + AppInfo.getVersionName() + "_" + AppInfo.getVersionCode() + "）";
        versionView.setText(value);

        // Build string joins play-movie time, channel, version name, version code and audit flag
        // with underscores.
        String buildInfo = UserModel.getInstance().getPlayMovieTime() + "_" + UserModel.getInstance().getUmengChannel() + "_V" + AppInfo.getVersionName() + "_" + AppInfo.getVersionCode() + "_" + UserModel.getInstance().appAudit;
        buildInfoView.setText(buildInfo);

        // Shows the update badge only while UserModel's update-dialog flag is set.
        updateBadgeView.setVisibility(UserModel.getInstance().sIsShowUpdateDialog ? View.VISIBLE : View.GONE);

        UserBean userModel = UserModel.getInstance().userModel;

        int sex = userModel.getSex();
        // Sex 1 gets one placeholder colour; every other value, including 0 or unset, gets the
        // other.
        if (sex == 1) {
            int placeholder = R.color.rgb_88_160_245;
            ImageLoader.loadWithColorOverlay(currentActivity, userModel.getHeadUrl(), avatarView, placeholder);
        } else {
            int placeholder = R.color.rgb_246_108_145;
            ImageLoader.loadWithColorOverlay(currentActivity, userModel.getHeadUrl(), avatarView, placeholder);
        }

        String nickName = UserModel.getInstance().getSimpleNickName();
        if (TextUtils.isEmpty(nickName)) {
            nickNameView.setText("设置昵称");
        } else {
            nickNameView.setText(nickName);
        }

        // VIP users get their start and expiry descriptions; all others get fixed text in a fixed
        // colour.
        if (userModel.isVipHonour()) {
            vipStartView.setText(userModel.getVipStartTimeDesc());
            vipExpireView.setText(userModel.getVipExpirationTimeDesc());
        } else {
            int keywordColor = R.color.rgb_237_244_255;
            int valueColor = R.color.rgb_237_244_255;

            // setTextColor takes a colour value, not a resource id, hence getSafeColor. The
            // colours are set only on this non-VIP path, so the views keep them if the user later
            // becomes VIP.
            vipStartView.setTextColor(getSafeColor(keywordColor));

            vipExpireView.setTextColor(getSafeColor(valueColor));

            vipStartView.setText("普通用户");
            vipExpireView.setText("未开通会员");
        }

        // Exactly one of the bound and unbound WeChat rows is visible, chosen by whether a union
        // id exists.
        if (TextUtils.isEmpty(userModel.getWxUnionId())) {
            wechatBoundView.setVisibility(View.GONE);
            wechatUnboundView.setVisibility(View.VISIBLE);
        } else {
            wechatBoundView.setVisibility(View.VISIBLE);
            wechatUnboundView.setVisibility(View.GONE);
        }

        InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;

        // VIP users never see the invite row; for others its text comes from inviteUserModel when
        // present, and its visibility from isShowDownloadUI.
        if (UserModel.getInstance().isVip()) {
            inviteView.setVisibility(View.GONE);
        } else {
            if (inviteUserModel != null) {
                inviteView.setText(inviteUserModel.getBindTitle());
            }
            if (UserModel.getInstance().isShowDownloadUI()) {
                inviteView.setVisibility(View.VISIBLE);
            } else {
                inviteView.setVisibility(View.GONE);
            }
        }
    }

    public void openChangePassword() {
        ChangePasswordActivity_.intent(currentActivity).start();
    }

    public void openInvite() {
        // With the invite config off, the share-app dialog is shown in place of the invite screen.
        boolean inviteUI = UserModel.getInstance().configShowInvite;
        if (!inviteUI) {
            AppDialogs.showShareAppDialog(currentActivity);
            return;
        }
        UserInviteActivity_.newIntentBuilder(currentActivity).start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume means edits made on the nickname or binding screens show up
        // when the user comes back here.
        refreshUserInfo();
    }

    public void openAppSetting() {
        AppSettingActivity_.intentBuilder(currentActivity).start();
    }

    public void closeActivity() {
        this.finish();
    }
}
