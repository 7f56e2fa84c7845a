/*
 * Lets the user bind a new phone number to the account. The input is prefilled from the current
 * account in initData. The text and focus handlers show or hide the clear button and enable
 * confirm only for non-blank input. Confirming posts the number through bindPhone, and a
 * successful reply replaces the user data held by UserModel and closes the screen.
 */
package com.velmeria.amj.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.BaseRestActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class BindPhoneActivity extends BaseRestActivity {

    public TextView confirmButton;

    public TextView phoneHint;

    public View clearPhoneButton;

    public EditText phoneInput;

    /**
     * Dispatches the confirm, close and clear controls by view id.
     */
    public void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.bt_confirm_step) {
            submitPhone();
        } else if (id == R.id.iv_activity_close) {
            finish();
        } else if (id == R.id.ll_clear_phone) {
            phoneInput.setText("");
        }
    }

    /**
     * Acts only on the et_bind_phone field: on focus it highlights the hint and shows the clear
     * button when trimmed text exists; on blur it hides the button even if text remains.
     */
    public void onPhoneFocusChange(EditText editText, boolean hasFocus) {
        int id = editText.getId();
        String phoneStr = editText.getText().toString().trim();
        boolean hasText = !TextUtils.isEmpty(phoneStr);

        if (id == R.id.et_bind_phone) {
            if (hasFocus) {
                phoneHint.setSelected(true);
                if (hasText) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
            } else {
                phoneHint.setSelected(false);
                clearPhoneButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Visibility uses the raw text but updateConfirmButton trims, so spaces alone show the clear
     * button yet keep confirm disabled.
     */
    public void onPhoneTextChanged(CharSequence text) {
        boolean hasText = !TextUtils.isEmpty(text);
        clearPhoneButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }

    public final void updateConfirmButton() {
        String phoneStr = phoneInput.getText().toString().trim();
        confirmButton.setEnabled(!TextUtils.isEmpty(phoneStr));
    }

    /**
     * Checks the entered phone and submits the bind phone request.
     */
    public final void submitPhone() {
        hideKeyboard();
        String phoneStr = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneStr)) {
            showLongToast("请输入正确的账号！");
            return;
        }

        // Only newUserPhone is added to the shared base parameters; the number is sent trimmed,
        // with no format check beyond being non-empty.
        HashMap<String, Object> paramMap = buildParamMap();
        paramMap.put("newUserPhone", phoneStr);
        getApiService()
                .bindPhone(paramMap)
                .compose(SchedulerUtils.ioTransformer())
                .compose(SchedulerUtils.mainTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> userBeanBaseResponse) {
                        // A success reply with no user data is treated as a failure, and the
                        // stored user is left unchanged.
                        if (userBeanBaseResponse.isSuccess()) {
                            UserBean userBean = userBeanBaseResponse.getData();
                            if (userBean == null) {
                                showLongToast("修改失败，请稍后再试");
                                return;
                            }
                            String successMsg = "绑定成功：" + userBean.getUserName();
                            showShortToast(successMsg);
                            // Copy new user data.
                            UserModel.getInstance().userModel = userBean;
                            finish();
                        } else {
                            showLongToast(userBeanBaseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors show the same failure message as an empty success reply.
                        showLongToast("修改失败，请稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void initData() {
        // Setting the text here fires any TextWatcher on the field, so the clear button and
        // confirm state can follow the prefilled value.
        phoneInput.setText(UserModel.getInstance().getSimpleUserAccount());
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }
}
