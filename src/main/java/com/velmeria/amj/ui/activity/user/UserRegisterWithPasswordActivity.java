/*
 * Password registration screen. It watches three inputs to toggle their clear buttons and the
 * confirm button, records the chosen sex, and submits a signed register request. submitRegister
 * validates the account and passwords locally, encrypts the password when it can, picks the
 * matching API endpoint, and on a successful response with a positive user id returns the account
 * to the caller through setResult and finishes. The view fields are public and must be assigned
 * before the handlers run, since the handlers dereference them without null checks.
 */
package com.velmeria.amj.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;
import com.velmeria.amj.ui.activity.BaseRestActivity;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataSDK;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class UserRegisterWithPasswordActivity extends BaseRestActivity {


    /**
     * Value sent as sex: -1 until a radio button is checked, then 1 for rb_sex_man or 0 for
     * rb_sex_women.
     */
    public int sex = -1;

    public TextView nickNameView;
    public View clearAccountView, clearPassword1View, clearPassword2View;
    public TextView accountHint;
    public TextView passwordHint1, passwordHint2;
    public EditText accountInput;
    public EditText password1Input;
    public EditText password2Input;
    public RadioGroup sexRadioGroup;
    public TextView inviteCodeInput;
    public TextView confirmButton;


    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }


    /**
     * Each change handler shows its clear button only while its field is non-empty and then
     * rechecks the confirm button, keeping both in step with the text.
     */
    public void onAccountChanged(CharSequence account) {
        boolean hasInput = !TextUtils.isEmpty(account);
        clearAccountView.setVisibility(hasInput ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    public void onPassword1Changed(CharSequence password) {
        boolean hasInput = !TextUtils.isEmpty(password);
        clearPassword1View.setVisibility(hasInput ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    public void onPassword2Changed(CharSequence password) {
        boolean hasInput = !TextUtils.isEmpty(password);
        clearPassword2View.setVisibility(hasInput ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    /**
     * Enables confirm only when all three trimmed fields are non-empty; a password made only of
     * spaces trims to empty and keeps the button disabled. Length and match rules are checked
     * later, in submitRegister.
     */
    public final void updateConfirmButton() {
        String account = accountInput.getText().toString().trim();
        String password1 = password1Input.getText().toString().trim();
        String password2 = password2Input.getText().toString().trim();
        boolean hasEmpty = TextUtils.isEmpty(account) || TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2);
        confirmButton.setEnabled(!hasEmpty);
    }

    /**
     * Gaining focus marks the field's hint as selected and shows its clear button only if the
     * field has text. Losing focus unselects the hint and hides the clear button whether or not
     * there is text. Ids other than the three fields are ignored.
     */
    public void onInputFocusChanged(EditText inputView, boolean isFocus) {
        int inputId = inputView.getId();
        String inputText = inputView.getText().toString().trim();
        boolean hasInput = !TextUtils.isEmpty(inputText);
        switch (inputId) {
            case R.id.et_user_account: {
                if (isFocus) {
                    accountHint.setSelected(true);
                    if (hasInput) {
                        clearAccountView.setVisibility(View.VISIBLE);
                    }
                } else {
                    accountHint.setSelected(false);
                    clearAccountView.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.et_account_password1: {
                if (isFocus) {
                    passwordHint1.setSelected(true);
                    if (hasInput) {
                        clearPassword1View.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordHint1.setSelected(false);
                    clearPassword1View.setVisibility(View.GONE);
                }
            }
            break;
            case R.id.et_account_password2: {
                if (isFocus) {
                    passwordHint2.setSelected(true);
                    if (hasInput) {
                        clearPassword2View.setVisibility(View.VISIBLE);
                    }
                } else {
                    passwordHint2.setSelected(false);
                    clearPassword2View.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * Clear buttons set an empty string rather than null; close finishes without setting a result.
     */
    public void onClick(View clickView) {
        switch (clickView.getId()) {
            case R.id.iv_activity_close:
                finish();
                break;
            case R.id.ll_clear_account:
                accountInput.setText("");
                break;
            case R.id.ll_clear_password1:
                password1Input.setText("");
                break;
            case R.id.ll_clear_password2:
                password2Input.setText("");
                break;
            case R.id.bt_confirm_step:
                submitRegister();
                break;
        }
    }

    @Override
    public void setListeners() {
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unknown ids leave sex unchanged, so clearing the group keeps the last choice.
                switch (checkedId) {
                    case R.id.rb_sex_man:
                        sex = 1;
                        break;
                    case R.id.rb_sex_women:
                        sex = 0;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public final void submitRegister() {
        hideKeyboard();
        String account = accountInput.getText().toString().trim();
        String password1 = password1Input.getText().toString().trim();
        String password2 = password2Input.getText().toString().trim();
        // Checks run in this order and stop at the first failure: an account shorter than 8
        // characters, mismatching passwords, then a password shorter than 6. For example, account
        // abcdefgh with 12345 typed in both fields passes the first two checks and fails the
        // length check.
        if (account.length() < 8) {
            showLongToast("账号不合法");
            return;
        }
        if (!TextUtils.equals(password1, password2)) {
            showLongToast("两次输入密码不一致");
            return;
        }
        if (password1.length() < 6) {
            showLongToast("密码过于简单，请重置");
            return;
        }
        // The nickname is sent untrimmed, unlike the account and passwords.
        String nickName = nickNameView.getText().toString();

        HashMap<String, Object> params = buildParamMap();
        String encryptPassword = EncryptUtils.encrypt(password1);
        // An empty or null encryption result falls back to the trimmed plain password and switches
        // to the plain endpoint.
        boolean canEncrypt = !TextUtils.isEmpty(encryptPassword);
        // 1 selects the endpoint for an encrypted password, 0 the plain one
        int registerType = 1;
        if (canEncrypt) {
            params.put("password", encryptPassword);
        } else {
            registerType = 0;
            params.put("password", password1);
        }
        params.put("userName", account);
        params.put("nickName", nickName);
        params.put("inviteCode", inviteCodeInput.getText().toString());
        params.put("sex", sex);
        params.put("registerType", 0);
        // The signed text joins, in this order, the account, plain password, encrypted password,
        // nickname, sex, the literal 0, the Android id and the package name. A null
        // encryptPassword adds the text null.
        String key = SignUtils.sign(account + password1 + encryptPassword + nickName + sex + "0" + UserModel.getInstance().getAndroidId(AppContext.getContext()) + AppContext.getContext().getPackageName());
        // Next, the request goes to registerWithEncryptedPassword when registerType is 1, or to
        // registerWithPassword otherwise, passing through SchedulerUtils' scheduler and
        // error-resume transformers.
        params.put("key", key);

        (registerType != 0 ? getApiService().registerWithEncryptedPassword(params) : getApiService().registerWithPassword(params))
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> baseResponse) {
                        // If the request fails, the server's message is shown. Success with null
                        // data shows a generic failure toast. Success with a positive id records
                        // the registration, returns the account and finishes. Success with an id
                        // of 0 or less does nothing and leaves the screen open.
                        if (baseResponse.isSuccess()) {
                            UserBean userData = baseResponse.getData();
                            if (userData != null) {
                                if (userData.getId() > 0) {
                                    // The profile name and account come from UserModel, not from
                                    // the response's userData.
                                    TalkingDataSDK.onRegister(UserModel.getInstance().getUserAccount(),
                                            TalkingDataProfile.createProfile().setName(UserModel.getInstance().getNickName()),
                                            userData.getInviteBind());
                                    UserRegisterWithPasswordActivity.this.showShortToast("注册成功");
                                    // Reuses the launching intent when there is one, so the result
                                    // carries its extras plus account, set to the user name from
                                    // the response.
                                    Intent resultIntent = getIntent();
                                    if (resultIntent == null) {
                                        resultIntent = new Intent();
                                    }
                                    resultIntent.putExtra("account", userData.getUserName());
                                    UserRegisterWithPasswordActivity.this.setResult(RESULT_OK, resultIntent);
                                    finish();
                                }
                            } else {
                                showLongToast("注册失败，请稍后再试");
                            }
                        } else {
                            showLongToast(baseResponse.getMsg());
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


}
