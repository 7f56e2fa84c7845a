/*
 * Android login screen that signs a user in either with account and password or through WeChat
 * authorization. Both paths check the agreement checkbox when AgreementLinks requires it, then
 * build a parameter map and call the API through RxJava. A waiting dialog opens on subscribe and
 * is dismissed on next, error or complete. A successful response carrying a user goes to
 * completeLogin, which stores the user and token in the UserModel singleton, reports analytics and
 * closes the screen. At initViews, UserModel config flags and AgreementLinks decide which WeChat,
 * invite and agreement views are shown. Text and focus callbacks keep the clear buttons and the
 * login button's enabled state in step with the inputs.
 */
package com.velmeria.amj.ui.activity.user;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.InviteUserModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.ShareEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;
import com.velmeria.amj.ui.activity.BaseRestActivity;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.view.AnimCheckBox;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserLoginWithPasswordActivity extends BaseRestActivity {
    /**
     * View references used by the handlers below. A label is selected while its input has focus,
     * and the clear buttons are shown or hidden from the text and focus callbacks.
     */
    public EditText accountInput;
    public TextView accountLabel;
    public View accountClearButton;
    public EditText passwordInput;
    public TextView passwordLabel;
    public View passwordClearButton;

    /**
     * Enabled only while both trimmed inputs are non-empty; see updateLoginButton.
     */
    public TextView loginButton;

    public View inviteLayout;
    public TextView inviteTitle;

    /**
     * When AgreementLinks.isAgreementRequired() is true, its checked state gates both login paths.
     */
    public AnimCheckBox agreeCheckBox;
    public TextView agreementText;

    public View wechatLoginLayout;
    public ImageView wechatLoginIcon;

    @Override
    public boolean useDarkStatusBar() {
        return false;
    }

    public final void onAgreementChecked() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        // The WeChat icon is shown only when configShowWechat in UserModel is set.
        wechatLoginIcon.setVisibility(UserModel.getInstance().configShowWechat ? View.VISIBLE : View.GONE);

        InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
        // The invite title is set only when an invite model exists; otherwise the view keeps its
        // layout text.
        if (inviteUserModel != null) {
            inviteTitle.setText(inviteUserModel.getBindTitle());
        }

        // The invite layout appears only when configShowInvite and configVipRecharge are both
        // true; if either is false it is GONE and takes no space.
        int inviteVisibility = UserModel.getInstance().configShowInvite && UserModel.getInstance().configVipRecharge ?
                View.VISIBLE : View.GONE;
        inviteLayout.setVisibility(inviteVisibility);

        // agreement
        if (AgreementLinks.isAgreementRequired()) {
            // 协议
            setupAgreementText();
        } else {
            // When no agreement is required, the WeChat login layout is hidden and the agreement
            // text is never built.
            wechatLoginLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setListeners() {
        onAgreementChecked();
    }

    @Override
    public void onRestart() {
        // 重新判断用户状态
        super.onRestart();
        // Runs when the activity returns to the foreground after being stopped, for example when a
        // launched screen finishes; if the user is logged in by then, this screen closes itself.
        if (UserModel.getInstance().isLogin()) {
            finish();
        }
    }

    public void openRegister() {
        // request code 5889 is handled in onActivityResult2
        UserRegisterWithPasswordActivity_
                .intent(this)
                .startForResult(5889);
    }

    public void onWechatLoginClick() {
        // Same agreement gate as password login: if it is required and unchecked, a toast is shown
        // and no WeChat auth request is made.
        boolean agreementRequired = AgreementLinks.isAgreementRequired();
        if (agreementRequired) {
            if (!agreeCheckBox.isChecked()) {
                showLongToast("请先阅读并同意协议");
                return;
            }
        }

        ShareEngine.requestWechatAuth(currentActivity, new ShareEngine.AuthListener() {
            @Override
            public void onSuccess(Map<String, String> map) {
                // A null or empty auth map is treated like an auth failure and shows the same
                // fallback toast.
                if (map == null || map.isEmpty()) {
                    showLongToast("微信授权获取失败，请使用账号密码登录");
                    return;
                }

                String name = map.get("name");
                showWechatLoginDialog(name + " 请稍等..");

                String unionId = map.get("unionid");
                String openId = map.get("openid");
                String avatar = map.get("iconurl");
                String gender = map.get("gender");
                // Maps the WeChat gender string to an int: "1" gives 1, "2" gives 2, and anything
                // else gives 0, including null, because TextUtils.equals accepts null.
                int genderType = TextUtils.equals("1", gender) ?
                        1 : TextUtils.equals("2", gender) ?
                        2 : 0;

                // Base params from buildParamMap are extended with the WeChat profile; every
                // WeChat login sends registerType 1.
                HashMap<String, Object> params = buildParamMap();
                params.put("nickName", name);
                params.put("wxUnionId", unionId);
                params.put("wxOpenId", openId);
                params.put("headUrl", avatar);
                params.put("sex", genderType);
                params.put("registerType", 1);
                getApiService().wechatLogin(params)
                        .compose(SchedulerUtils.applySchedulers())
                        .compose(SchedulerUtils.errorResumeTransformer())
                        .subscribe(new Observer<BaseResponse<UserBean>>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                // On subscribe a second waiting dialog is shown with just the
                                // name, after the one opened above with the name and a waiting
                                // suffix.
                                showNameLoadingDialog(name);
                            }

                            @Override
                            public void onNext(BaseResponse<UserBean> response) {
                                if (response.isSuccess()) {
                                    UserBean user = response.getData();
                                    if (user == null) {
                                        showLongToast("登录失败，请稍后再试");
                                        return;
                                    }

                                    // Only a positive user id goes on to tracking, TalkingData and
                                    // completeLogin; otherwise the dialog is left for onComplete
                                    // to dismiss.
                                    if (user.getId() > 0) {
                                        hideWechatLoadingOnSuccess();

                                        Map params = EventTracker.createParams();
                                        params.put("wechat_v1", name + " - " + unionId);
                                        EventTracker.onEvent(UserLoginWithPasswordActivity.this,
                                                "USER_LOGIN_PHONE_ACCOUNT", params);

                                        // Registration is reported to TalkingData before
                                        // startLoginSuccess, with the invite binding taken from
                                        // the returned user.
                                        TalkingDataSDK.onRegister(UserModel.getInstance().getUserAccount(),
                                                TalkingDataProfile.createProfile().setName(UserModel.getInstance().getNickName()),
                                                user.getInviteBind());

                                        startLoginSuccess(user, "wechat");
                                    }
                                } else {
                                    showLongToast(response.getMsg());
                                }
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Any error that reaches the observer shows a generic failure
                                // toast and closes the dialog.
                                showLongToast("登录失败，请稍后再试");
                                hideWechatLoadingOnError();
                            }

                            @Override
                            public void onComplete() {
                                hideWechatLoadingOnComplete();
                            }
                        });
            }

            @Override
            public void onFailure(int code) {
                // The failure code is not used; every auth failure shows the same fallback toast.
                showLongToast("微信授权获取失败，请使用账号密码登录");
            }
        });
    }

    public void onBackClick() {
        finish();
    }

    public void onLoginButtonClick() {
        onPasswordLoginClick();
    }

    public final void onPasswordLoginClick() {
        // The keyboard is hidden before any check, so it closes even when the agreement gate
        // rejects the tap.
        hideKeyboard();
        boolean agreementRequired = AgreementLinks.isAgreementRequired();
        if (agreementRequired) {
            if (!agreeCheckBox.isChecked()) {
                showLongToast("请先阅读并同意协议");
                return;
            }
        }

        // Both fields are trimmed, so surrounding spaces are never sent or signed.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        HashMap<String, Object> params = buildParamMap();
        params.put("userName", account);

        // An empty result from EncryptUtils.encrypt is treated as no encryption: the plain
        // password is sent, and the encrypted flag later routes the request to
        // loginWithPlainPassword instead of loginWithEncryptedPassword.
        String encryptedPassword = EncryptUtils.encrypt(password);
        boolean encrypted = true;
        if (TextUtils.isEmpty(encryptedPassword)) {
            encrypted = false;
            params.put("password", password);
        } else {
            params.put("password", encryptedPassword);
        }

        // request signature over the credentials, device id and package name
        String info = account + password + encryptedPassword;
        String androidId = UserModel.getInstance().getAndroidId(AppContext.getContext());
        info += androidId;
        info += AppContext.getContext().getPackageName();

        // The signature is computed over the exact concatenation account + password +
        // encryptedPassword + androidId + packageName. For example, account "a", password "b" and
        // encrypted "c" start the string as "abc". Reordering or changing any part changes the key
        // that is sent.
        String encryptInfo = SignUtils.encryptSign(info);
        params.put("key", encryptInfo);

        (encrypted ? getApiService().loginWithEncryptedPassword(params) : getApiService().loginWithPlainPassword(params))
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The dialog shows the account being logged in. hideLoading in onNext and
                        // the error and complete helpers dismiss it.
                        showLoginDialog(account);
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        // The dialog is dismissed as soon as a response arrives, before success is
                        // checked, so it also closes for failure responses; onComplete dismisses
                        // again.
                        hideLoading();
                        if (response.isSuccess()) {
                            UserBean user = response.getData();
                            if (user == null) {
                                showLongToast("登录失败，请稍后再试");
                                return;
                            }

                            // Re-reads the input instead of using the captured account, so the
                            // tracked value is whatever the field holds when the response arrives.
                            String account = accountInput.getText().toString().trim();

                            Map params = EventTracker.createParams();
                            params.put("local_v1", account);
                            EventTracker.onEvent(UserLoginWithPasswordActivity.this,
                                    "USER_LOGIN_PHONE_ACCOUNT", params);

                            startLoginSuccess(user, "local");
                        } else {
                            showLongToast(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        hideLoadingOnError();
                        showLongToast("登录失败，请稍后再试");
                    }

                    @Override
                    public void onComplete() {
                        hideLoadingOnComplete();
                    }
                });
    }

    /**
     * Builds the 22-character agreement sentence with two coloured, clickable ranges, each opening
     * a web view for its document.
     */
    public final void setupAgreementText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String agreementHint = "我已认真阅读并同意《用户协议》和《隐私政策》";
        ssb.append(agreementHint);
        // The end index 15 is exclusive, so characters 9 to 14 are covered: the opening bracket at
        // 9, four title characters at 10 to 13 and the closing bracket at 14. Changing the hint
        // text means recomputing these offsets.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NormalWebViewActivity_
                        .intent(UserLoginWithPasswordActivity.this)
                        .withWebTitle("用户协议")
                        .withLoadUrl(AgreementLinks.getUserAgreementUrl())
                        .start();
            }
        }, 9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getSafeColor(R.color.rgb_88_160_245)),
                9, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The range 16 to 22 covers the bracketed privacy title at characters 16 to 21, ending at
        // the string length of 22; the connector character at 15 stays plain.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NormalWebViewActivity_
                        .intent(UserLoginWithPasswordActivity.this)
                        .withWebTitle("《隐私政策》")
                        .withLoadUrl(AgreementLinks.getPrivacyPolicyUrl())
                        .start();
            }
        }, 16, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getSafeColor(R.color.rgb_88_160_245)),
                16, 22, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is needed for the ClickableSpans to receive taps; without it the
        // ranges are coloured but do nothing when clicked.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(ssb);
    }

    public void openInvite() {
        UserInviteActivity_
                .newIntentBuilder(currentActivity)
                .start();
    }

    /**
     * The WeChat dialog helpers differ only in name; each one forwards to showWaitingDialog or
     * dismissLoadingDialog.
     */
    private void showWechatLoginDialog(String message) {
        showWaitingDialog(message);
    }

    private void hideWechatLoadingOnSuccess() {
        dismissLoadingDialog();
    }

    private void hideWechatLoadingOnComplete() {
        dismissLoadingDialog();
    }

    private void hideWechatLoadingOnError() {
        dismissLoadingDialog();
    }

    private void showNameLoadingDialog(String name) {
        showWaitingDialog(name);
    }

    /**
     * Stores the user object and its token in the UserModel singleton before the analytics calls,
     * which read the account and nickname back from UserModel rather than from user. It then shows
     * a welcome toast with the nickname and finishes the activity.
     */
    public final void completeLogin(UserBean user, String loginType) {
        // 保存登录数据
        UserModel.getInstance().userModel = user;
        UserModel.getInstance().setUserToken(user.getToken());

        // 随时数据用户信息
        TalkingDataSDK.onLogin(UserModel.getInstance().getUserAccount(),
                TalkingDataProfile.createProfile().setName(UserModel.getInstance().getNickName()));
        // loginType is the channel string passed by the callers, "wechat" or "local", and is used
        // as the Umeng sign-in provider.
        MobclickAgent.onProfileSignIn(loginType, UserModel.getInstance().getUserAccount());
        showShortToast("欢迎绅士\uD83C\uDFA9 " + UserModel.getInstance().getNickName());

        finish();
    }

    /**
     * Like the WeChat helpers, the password-login dialog helpers only forward to showWaitingDialog
     * or dismissLoadingDialog.
     */
    private void showLoginDialog(String message) {
        showWaitingDialog(message);
    }

    private void hideLoadingOnComplete() {
        dismissLoadingDialog();
    }

    private void hideLoadingOnError() {
        dismissLoadingDialog();
    }

    private void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * The single route from both login paths into completeLogin.
     */
    private void startLoginSuccess(UserBean user, String loginType) {
        completeLogin(user, loginType);
    }

    /**
     * Example: account "  " and password "x" trim to "" and "x", so the button stays disabled.
     */
    public final void updateLoginButton() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        boolean enabled = !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
        loginButton.setEnabled(enabled);
    }

    /**
     * Clear-button visibility uses the untrimmed text, so a field holding only spaces shows the
     * button while typing; onInputFocusChanged checks the trimmed text instead.
     */
    public void onAccountTextChanged(CharSequence text) {
        boolean visible = !TextUtils.isEmpty(text);
        accountClearButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        // 处理按钮
        updateLoginButton();
    }

    public void onPasswordTextChanged(CharSequence text) {
        boolean visible = !TextUtils.isEmpty(text);
        passwordClearButton.setVisibility(visible ? View.VISIBLE : View.GONE);

        // 处理按钮
        updateLoginButton();
    }

    /**
     * Switches on the view id and ignores any id other than the account and password inputs. On
     * focus, the label is selected and the clear button is shown only for non-blank text; on
     * losing focus, the button is always hidden.
     */
    public void onInputFocusChanged(EditText inputText, boolean hasFocus) {
        int id = inputText.getId();
        boolean validText = !TextUtils.isEmpty(inputText.getText().toString().trim());
        switch (id) {
            case R.id.et_user_account:
                if (hasFocus) {
                    accountLabel.setSelected(true);
                    if (validText) {
                        accountClearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    accountLabel.setSelected(false);
                    accountClearButton.setVisibility(View.GONE);
                }
                break;
            case R.id.et_account_password1:
                if (hasFocus) {
                    passwordLabel.setSelected(true);
                    if (validText) {
                        passwordClearButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordLabel.setSelected(false);
                    passwordClearButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    public void clearAccount() {
        accountInput.setText("");
    }

    public void clearPassword() {
        passwordInput.setText("");
    }

    /**
     * Handles the result from the registration screen; any result other than RESULT_OK, such as a
     * cancelled registration, leaves the form unchanged.
     */
    public void onActivityResult2(int resultCode, Intent result) {
        if (resultCode != RESULT_OK) {
            return;
        }

        // 自动用户名
        if (result != null) {
            String account = result.getStringExtra("account");
            // A non-empty account extra is filled in and focus moves to the password field; a null
            // result or a missing extra changes nothing.
            if (!TextUtils.isEmpty(account)) {
                accountInput.setText(account);
                passwordInput.requestFocus();
            }
        }
    }
}
