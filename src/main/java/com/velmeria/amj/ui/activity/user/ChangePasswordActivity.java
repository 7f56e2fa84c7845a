/*
 * Lets a user replace their password by entering an old password and a new one. Text and focus
 * handlers show or hide each field's clear button, and the confirm button stays enabled only while
 * both trimmed fields are non-empty. The click handler clears a field, closes the screen or calls
 * submitChange. submitChange sends both values through the API service and closes the screen only
 * when the response succeeds with a non-null user. The handlers read the view fields directly, so
 * those fields must be set before any handler runs.
 */
package com.velmeria.amj.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.BaseRestActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class ChangePasswordActivity extends BaseRestActivity {

    /**
     * Only updateConfirmButton changes this button's enabled state; it requires both inputs to be
     * non-empty after trimming.
     */
    public TextView confirmButton;

    public TextView oldPasswordLabel;
    public EditText oldPasswordInput;
    public View clearOldPasswordButton;

    public TextView newPasswordLabel;
    public EditText newPasswordInput;
    public View clearNewPasswordButton;

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initListeners() {

    }

    public void onNewPasswordTextChanged(CharSequence text) {
        // The check is untrimmed, so a field holding only spaces still shows its clear button,
        // though the confirm button stays disabled.
        boolean hasText = !TextUtils.isEmpty(text);
        clearNewPasswordButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    public void onOldPasswordTextChanged(CharSequence text) {
        boolean hasText = !TextUtils.isEmpty(text);
        clearOldPasswordButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    public void onPasswordViewClick(View v) {
        // Ids not listed fall to the default case and are ignored. ll_clear_account empties the
        // old password field and ll_clear_password1 the new one.
        switch (v.getId()) {
            case R.id.iv_activity_close:
                finish();
                break;

            case R.id.ll_clear_account:
                oldPasswordInput.setText("");
                break;

            case R.id.ll_clear_password1:
                newPasswordInput.setText("");
                break;
            case R.id.bt_confirm_step:
                submitChange();
                break;

            default:
                break;
        }
    }

    public final void submitChange() {
        hideKeyboard();
        // Both values are trimmed, so "  abc " is sent as "abc". No emptiness check happens here;
        // on the click path, only the disabled confirm button keeps empty values from being sent.
        final String oldPassword = oldPasswordInput.getText().toString().trim();
        final String newPassword = newPasswordInput.getText().toString().trim();
        // The map from buildParamMap gets the old password under "password" and the new one under
        // "newPassword".
        HashMap<String, Object> params = this.buildParamMap();
        params.put("password",oldPassword);
        params.put("newPassword",newPassword);
        this.getApiService().updatePassword(params).compose(SchedulerUtils.applySchedulers()).compose(SchedulerUtils.errorResumeTransformer()).subscribe(new Observer<BaseResponse<UserBean>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request shows the same fixed failure message as a successful response
                // without user data.
                ChangePasswordActivity.this.showLongToast("修改失败，请稍后再试");
            }

            @Override
            public void onNext(BaseResponse<UserBean> userInfoBaseResponse) {
                // There are three outcomes. Success with a user shows a short toast and closes the
                // screen. Success with null data shows the generic failure toast. A failed
                // response shows the server's own message.
                if (userInfoBaseResponse.isSuccess()) {
                    UserBean userBean = userInfoBaseResponse.getData();
                    if (userBean != null) {
                        ChangePasswordActivity.this.showShortToast("新密码修改成功");
                        ChangePasswordActivity.this.finish();
                    } else {
                        ChangePasswordActivity.this.showLongToast("修改失败，请稍后再试");
                    }
                } else {
                    ChangePasswordActivity.this.showLongToast(userInfoBaseResponse.getMsg());
                }

            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    public void onPasswordFocusChange(EditText input, boolean hasFocus) {
        int id = input.getId();
        // This value is trimmed, unlike in the text-change handlers, so focusing a field that
        // holds only spaces leaves its clear button hidden.
        String content = input.getText().toString().trim();
        boolean hasText = !TextUtils.isEmpty(content);
        switch(id) {
            case R.id.et_new_password:
                // Gaining focus selects the label and shows the clear button only when there is
                // text. Losing focus deselects the label and always hides the button.
                if(hasFocus) {
                    newPasswordLabel.setSelected(true);
                    if(hasText) {
                        clearNewPasswordButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    newPasswordLabel.setSelected(false);
                    clearNewPasswordButton.setVisibility(View.GONE);
                }
                break;
            // Any other id matches no case and changes nothing.
            case R.id.et_user_password:
                if(hasFocus) {
                    oldPasswordLabel.setSelected(true);
                    if(hasText) {
                        clearOldPasswordButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    oldPasswordLabel.setSelected(false);
                    clearOldPasswordButton.setVisibility(View.GONE);
                }
        }
    }

    public final void updateConfirmButton() {
        final String oldPassword = oldPasswordInput.getText().toString().trim();
        final String newPassword = newPasswordInput.getText().toString().trim();
        // For example, old "abc" with new "  " trims to "abc" and "", so the button is disabled.
        boolean bothFilled = !TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword);
        confirmButton.setEnabled(bothFilled);
    }
}
