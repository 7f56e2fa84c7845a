/*
 * Lets the user change their nickname. initData prefills the input with the current simple nick
 * name, the focus and text callbacks toggle the clear button and the confirm button's enabled
 * state, and onClick2 routes close, clear and confirm. Submitting trims the input, rejects an
 * empty value, sends it together with buildParamMap's parameters and, on a successful response
 * that carries user data, replaces the cached user and closes.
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

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.util.HashMap;

public class ChangeNickNameActivity extends BaseRestActivity {
    /**
     * None of these are assigned in this class, yet the methods below use them without null
     * checks, so they must be bound before any callback runs.
     */
    public TextView hintText, confirmButton;
    public EditText nickNameInput;
    public View clearButton;

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    public final void updateConfirmButton() {
        // Trimming makes whitespace-only input count as empty: "  " becomes "" and the button is
        // disabled.
        String phone = nickNameInput.getText().toString().trim();
        confirmButton.setEnabled(!TextUtils.isEmpty(phone));
    }

    @Override
    public void initData() {
        nickNameInput.setText(UserModel.getInstance().getSimpleNickName());
    }

    @Override
    public void setListeners() {

    }

    public void onClick2(View view) {
        switch (view.getId()) {
            case R.id.iv_activity_close:
                finish();
                break;
            case R.id.ll_clear_nickname:
                nickNameInput.setText("");
                break;
            case R.id.bt_confirm_step:
                submitNickName();
                break;
        };
    }

    public final void submitNickName() {
        // The keyboard is hidden before validation, so it closes even when the input is rejected.
        hideKeyboard();
        String nickName = nickNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            showLongToast("请输入正确的昵称！");
            return;
        }
        // The base request parameters are built first and the trimmed nickname is added under
        // "newNickName".
        HashMap<String, Object> paramMap = buildParamMap();
        paramMap.put("newNickName", nickName);
        getApiService().updateNickName(paramMap)
                .compose(SchedulerUtils.schedulerTransformer())
                .compose(SchedulerUtils.resultTransformer()).subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> baseResponse) {
                        // A success flag with null data is still treated as a failure and gets the
                        // same message as a request error.
                        if (baseResponse.isSuccess()) {
                            UserBean userBean = baseResponse.getData();
                            if (userBean == null) {
                                showLongToast("修改失败，请稍后再试");
                                return;
                            }
                            showShortToast("修改成功：" + userBean.getNickName());
                            // The whole cached user object is replaced by the one the server
                            // returned, not only its nickname.
                            UserModel.getInstance().userModel = userBean;
                            finish();
                        } else {
                            // On a non-success response the server's own message is shown and the
                            // screen stays open.
                            showLongToast(baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error shows a generic failure and leaves the screen open so
                        // the user can try again.
                        showLongToast("修改失败，请稍后再试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void onNickNameFocusChange(EditText editText, boolean focus) {
        int id = editText.getId();
        String phone = editText.getText().toString().trim();
        boolean inputNumber = !TextUtils.isEmpty(phone);
        // Only the nickname field reacts. Gaining focus shows the clear button only when the
        // trimmed text is non-empty, and losing focus always hides it.
        if (id == R.id.et_change_nickname) {
            if (focus) {
                hintText.setSelected(true);
                if (inputNumber) {
                    clearButton.setVisibility(View.VISIBLE);
                }
            } else {
                hintText.setSelected(false);
                clearButton.setVisibility(View.GONE);
            }
        }
    }

    public void onNickNameTextChanged(CharSequence s) {
        boolean inputNumber = !TextUtils.isEmpty(s);
        // This check is untrimmed, so "  " shows the clear button while updateConfirmButton still
        // leaves confirm disabled.
        clearButton.setVisibility(inputNumber ? View.VISIBLE : View.GONE);
        updateConfirmButton();
    }
}
