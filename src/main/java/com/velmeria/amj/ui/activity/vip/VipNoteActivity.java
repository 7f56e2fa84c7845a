/*
 * Backs a member-notice screen. initViews shows a fixed title and whatever noteContent holds, and
 * initListeners logs a tracking event with the user's nickname. Two click handlers open the same
 * feedback questionnaire, whose callbacks do nothing.
 */
package com.velmeria.amj.ui.activity.vip;

import android.view.View;
import android.widget.TextView;

import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;

import java.util.Map;

public class VipNoteActivity extends BaseActivity {

    /**
     * Starts empty, so the note view shows nothing unless a value is set before initViews runs.
     */
    public String noteContent = "";
    public TextView vipNoteView;


    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        hintClickView.setVisibility(View.VISIBLE);
        notifyTitleView.setText("会员须知");
        vipNoteView.setText(noteContent);
    }

    @Override
    public void initListeners() {
        Map<String, String> params = EventTracker.createParams();
        params.put("note_v1", UserModel.getInstance().getNickName());
        EventTracker.onEvent(AppContext.getContext(), "USER_WECHAT_PAY", params);
    }

    public void showFeedbackDialog() {
        AppDialogs.showQuestionnaireDialog(currentActivity, "意见反馈", () -> {}, () -> {});
    }

    public void onVipRecommendFeedback() {
        // With no vipRecommendModel on the user, the click is ignored; otherwise it acts like
        // showFeedbackDialog.
        if (UserModel.getInstance().vipRecommendModel == null) { return; }
        AppDialogs.showQuestionnaireDialog(currentActivity, "意见反馈", () -> {}, () -> {});
    }

    @Override
    public void setListeners() {

    }

}
