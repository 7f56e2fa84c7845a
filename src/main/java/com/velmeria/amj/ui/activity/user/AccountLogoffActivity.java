/*
 * Lets a signed-in user permanently delete an account after re-entering its name and password.
 * Click, text-change and focus handlers keep the clear buttons and the confirm button in step with
 * the two inputs. Confirming shows a dialog whose callback encrypts the password, signs the
 * request and calls one of two logoff endpoints. The view fields are assigned from outside this
 * class before any handler runs, so every handler assumes they are non-null. On a successful reply
 * that carries user data, the shared UserModel is reset and the screen closes.
 */
package com.velmeria.amj.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.utils.EncryptUtils;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.SignUtils;
import com.velmeria.amj.ui.activity.BaseRestActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class AccountLogoffActivity extends BaseRestActivity {

    public TextView accountHint;

    public EditText accountInput;

    public View clearAccountButton;

    public TextView passwordHint;

    public EditText passwordInput;

    public View clearPasswordButton;

    public TextView confirmButton;

    /**
     * One click handler serves the confirm, close and two clear controls, dispatched by view id;
     * clearing a field with setText fires its text watcher, which hides that clear button and
     * disables confirm.
     */
    public void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_confirm_step) {
            logoff();
        } else if (id == R.id.iv_activity_close) {
            finish();
        } else if (id == R.id.ll_clear_account) {
            accountInput.setText("");
        } else if (id == R.id.ll_clear_password1) {
            passwordInput.setText("");
        }
    }

    /**
     * Trimmed input is validated before the confirmation dialog, so an empty field never reaches
     * the dialog or the network; account and pwd are captured here and read later by the dialog
     * callback.
     */
    public final void logoff() {
        hideKeyboard();
        String account = accountInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            showLongToast("请正确输入账号和密码");
            return;
        }

        AppDialogs.showSimpleDialog(currentActivity, "确认要永久注销" + account + "账号吗？", "确认", "再想想", new Runnable() {
            @Override
            public void run() {
                // buildParamMap supplies the common request fields; only userName, password and
                // key are added here.
                HashMap<String, Object> paramMap = buildParamMap();
                paramMap.put("userName", account);
                String encryptPwd = EncryptUtils.encrypt(pwd);
                boolean useEncrypt = false;

                // Fall back to the plain password when it could not be encrypted
                if (TextUtils.isEmpty(encryptPwd)) {
                    paramMap.put("password", pwd);
                    useEncrypt = false;
                } else {
                    paramMap.put("password", encryptPwd);
                    useEncrypt = true;
                }

                // Request signature over the credentials, device id and package name
                String sign = pwd + encryptPwd + UserModel.getInstance().getAndroidId(AppContext.getContext()) + AppContext.getContext().getPackageName();
                // The account is prepended, so for account "a", password "p" and encrypted form
                // "E" the signed text is "apE" followed by the Android id and the package name;
                // changing this order changes the resulting key.
                sign = account + sign;
                String key = SignUtils.sign(sign);
                paramMap.put("key", key);

                Observable<BaseResponse<UserBean>> observable;
                // Picks the endpoint that matches the password form that was put into paramMap.
                if (useEncrypt) {
                    observable = getApiService().logoffWithEncryptedPassword(paramMap);
                } else {
                    observable = getApiService().logoffWithPassword(paramMap);
                }

                observable
                        .compose(SchedulerUtils.ioTransformer())
                        .compose(SchedulerUtils.mainTransformer())
                        .subscribe(new Observer<BaseResponse<UserBean>>() {

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(BaseResponse<UserBean> userBeanBaseResponse) {
                                // A success flag alone is not enough: a success reply without user
                                // data is still reported as a failure, and the local session is
                                // kept.
                                if (userBeanBaseResponse.isSuccess()) {
                                    UserBean userBean = userBeanBaseResponse.getData();
                                    if (userBean == null) {
                                        showLongToast("注销失败，请稍后再试");
                                        return;
                                    }

                                    showShortToast("注销成功");
                                    // The local session is cleared only after the server has
                                    // confirmed, and then the screen closes.
                                    UserModel.getInstance().reset();
                                    finish();
                                } else {
                                    showLongToast(userBeanBaseResponse.getMsg());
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
        });
    }

    /**
     * Clear-button visibility uses the raw text while updateConfirmButton trims, so typing only
     * spaces shows the clear button but keeps confirm disabled.
     */
    public void onPasswordTextChanged(CharSequence text) {
        boolean hasText = !TextUtils.isEmpty(text);
        clearPasswordButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    public void onAccountTextChanged(CharSequence text) {
        boolean hasText = !TextUtils.isEmpty(text);
        clearAccountButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    /**
     * Enables confirm only when both trimmed fields are non-empty, which is the same check logoff
     * repeats before sending.
     */
    public final void updateConfirmButton() {
        String account = accountInput.getText().toString().trim();
        String pwd = passwordInput.getText().toString().trim();
        confirmButton.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd));
    }

    /**
     * Shared focus handler for both inputs: gaining focus highlights the field's hint and shows
     * its clear button only if trimmed text exists; losing focus always hides the clear button,
     * even when text remains.
     */
    public void onInputFocusChange(EditText editText, boolean hasFocus) {
        int id = editText.getId();
        String text = editText.getText().toString().trim();
        boolean hasText = !TextUtils.isEmpty(text);
        if (id == R.id.et_account_password1) {
            if (hasFocus) {
                passwordHint.setSelected(true);
                if (hasText) {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }
            } else {
                passwordHint.setSelected(false);
                clearPasswordButton.setVisibility(View.GONE);
            }
        } else if (id == R.id.et_user_account) {
            if (hasFocus) {
                accountHint.setSelected(true);
                if (hasText) {
                    clearAccountButton.setVisibility(View.VISIBLE);
                }
            } else {
                accountHint.setSelected(false);
                clearAccountButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The lifecycle hooks are empty because views and listeners are bound in
     * AccountLogoffActivity_.onViewChanged.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void setListeners() {

    }
}
