/*
 * Runs the screen for inviting friends: it shows the logged-in user's invite code, the inviter
 * they are bound to, a grid of users they invited and their progress toward the number needed to
 * claim VIP. initViews closes the screen when the invite program is missing or disabled; otherwise
 * it builds the grid adapter over invitedUsers. On every resume, refreshAll fills the header text
 * at once and starts two requests. Their callbacks fill the views and set the inviter and
 * reachedTarget fields, which showBindDialog and claimVip then read. Binding, sharing, copying and
 * claiming all go to the login screen first when no user is logged in.
 */
package com.velmeria.amj.ui.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.adapter.InviteAdapter;
import com.velmeria.amj.bean.InviteUserModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.ShareEngine;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.utils.ClipboardUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.BaseRestActivity;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserInviteActivity extends BaseRestActivity {

    public TextView inviteTitle;

    /**
     * Written only in the loadInvitedList callback, so it stays false until that request answers;
     * claimVip refuses to send its request while it is false.
     */
    public boolean reachedTarget = false;

    public View inviterLayout;
    public TextView inviterName;
    public ImageView inviterAvatar;
    public TextView inviterText;

    /**
     * Holds the response data of the last loadInviter request, and may hold null; showBindDialog
     * shows this user when it is set and the code input dialog when it is null.
     */
    public UserBean inviter;

    public TextView claimText;

    public View vipLayout;

    public RecyclerView recyclerView;
    public InviteAdapter adapter;
    /**
     * The same list instance is handed to the adapter in setupRecyclerView and is only refilled in
     * place, never replaced, so the adapter keeps showing its current contents.
     */
    public final List<UserBean> invitedUsers = new ArrayList<>();

    public TextView inviteRuleText;
    public TextView invitedCountText;
    public TextView inviteCodeText;

    @Override
    public void initData() {

    }

    public void onBindClick() {
        showBindDialog();
    }

    public void onShareClick() {
        showShareDialog();
    }

    /**
     * The model's rule text is used as a format pattern with the activate number as its only
     * argument; the dialog's share button opens the share dialog through the same login check.
     */
    public void showRuleDialog() {
        InviteUserModel model = UserModel.getInstance().inviteUserModel;
        AppDialogs.showSimpleDialog(currentActivity, String.format(model.getInviteRule(), model.getActivateNumber()), "分享", "知道了", new Runnable() {
            @Override
            public void run() {
                showShareDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every section on each resume, so the page is up to date after returning from the
        // login or recharge screens.
        refreshAll();
    }

    public void onCloseClick() {
        finish();
    }

    public void onCopyClick() {
        copyInviteCode();
    }

    /**
     * refreshAll starts at once and does not wait for the config request; the "already latest"
     * toast is shown right away, before either request has answered.
     */
    public void refreshPage() {
        reloadConfig(false);
        refreshAll();
        showShortToast("当前数据已是最新！");
    }

    /**
     * Not logged in: opens the login screen, shows a toast and returns without showing the share
     * dialog.
     */
    public void showShareDialog() {
        if (!UserModel.getInstance().isLogin()) {
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            showShortToast("请先登录");
            return;
        }
        AppDialogs.showShareAppDialog(currentActivity);
    }

    public void openShareApp() {
        if (!UserModel.getInstance().isLogin()) {
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            showShortToast("请先登录");
            return;
        }
        ShareEngine.shareText(currentActivity);
    }

    /**
     * Passes "user_invite" as the originalText extra to the recharge screen.
     */
    public void openVipRecharge() {
        VipRechargeActivity_.intentBuilder(currentActivity)
                .originalText("user_invite").start();
    }

    /**
     * Checks run in a fixed order: login first, then the invite target, and only then the claim
     * request, so a user below the target never reaches the server.
     */
    public void claimVip() {
        if (!UserModel.getInstance().isLogin()) {
            showShortToast("请先登录");
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            return;
        }
        if (!reachedTarget) {
            showShortToast("未达到要求，请继续努力！");
            showShareDialog();
            return;
        }
        Map<String, Object> params = buildParamMap();
        getApiService().claimVip(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        // A success with null data counts as a failure. A positive user id reloads
                        // the config with the success toast turned on; a zero or negative id shows
                        // nothing.
                        if (response.isSuccess()) {
                            UserBean bean = response.getData();
                            if (bean == null) {
                                showShortToast("申请失败，请稍后再试");
                                return;
                            }
                            if (bean.getId() > 0) {
                                reloadConfig(true);
                            }
                        } else {
                            // On a non-success response the server's own message is shown to the
                            // user.
                            showShortToast(response.getMsg());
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


    /**
     * Four columns in vertical rows: for example, 10 invited users fill rows of 4, 4 and 2.
     */
    public final void setupRecyclerView() {
        adapter = new InviteAdapter(AppContext.getContext(), invitedUsers);
        GridLayoutManager layoutManager = new GridLayoutManager(AppContext.getContext(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * setListeners does nothing when initViews has returned early, because the adapter is then
     * still null.
     */
    @Override
    public void setListeners() {
        // The adapter exists only after setupRecyclerView has run from initViews; without it
        // no click listener is attached.
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<UserBean, InviteAdapter.ViewHolder>() {
                @Override
                public void onItemClick(UserBean userBean, InviteAdapter.ViewHolder holder, int position, int viewType) {
                    // Tapping an invited user shows the bind dialog for that user, labelled with
                    // the user's inviteBind value.
                    AppDialogs.showBindUserDialog(currentActivity, "已绑定邀请人：" + userBean.getInviteBind(), userBean);
                }
            });
        }
    }

    @Override
    public void initViews() {
        InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
        // When the program is missing or disabled, the screen finishes and returns before
        // setupRecyclerView, which leaves the adapter null.
        if (inviteUserModel == null || !inviteUserModel.isEnable()) {
            showShortToast("暂未开放，请稍后再试");
            finish();
            return;
        }
        setupRecyclerView();
    }

    @Override
    public void initListeners() {
        // This method does not return or finish: the page stays open under the login screen.
        if (!UserModel.getInstance().isLogin()) {
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            showShortToast("请先登录");
        }
    }

    /**
     * One synchronous update of the header, then two independent requests whose callbacks may
     * arrive in either order.
     */
    public final void refreshAll() {
        refreshInviteInfo();
        loadInviter();
        loadInvitedList();
    }

    /**
     * The callback runs after UserModel has re-requested the config. With showSuccess true it
     * shows the congratulation toast only if the reloaded state reports VIP; with false nothing is
     * shown.
     */
    public final void reloadConfig(boolean showSuccess) {
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
                if (showSuccess) {
                    if (UserModel.getInstance().isVip()) {
                        showShortToast("恭喜您，领取会员成功！");
                    }
                }
            }
        }, null);
    }

    /**
     * With no user bean the code text reads "未登录"; the title changes only when the invite model
     * exists; the VIP area shows only when configVipRecharge is set.
     */
    public final void refreshInviteInfo() {
        UserBean userBean = UserModel.getInstance().userModel;
        if (userBean == null) {
            inviteCodeText.setText("未登录");
        } else {
            inviteCodeText.setText("我的邀请码：" + userBean.getInviteCode());
        }
        InviteUserModel model = UserModel.getInstance().inviteUserModel;
        if (model != null) {
            inviteTitle.setText("邀请好友，" + model.getBindTitle());
        }
        vipLayout.setVisibility(UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE);
    }

    public void showBindDialog() {
        if (inviter != null) {
            AppDialogs.showBindUserDialog(currentActivity, "已绑定邀请人：" + inviter.getInviteCode(), inviter);
        } else {
            AppDialogs.showInviteBindDialog(currentActivity, new AppDialogs.InputListener() {
                @Override
                public void onInput(String text) {
                    if (TextUtils.isEmpty(text)) {
                        showShortToast("邀请码为空");
                        return;
                    }
                    // The code is upper-cased with Locale.ROOT so the result does not depend on
                    // the device language: "ab12" becomes "AB12". Empty input is rejected before
                    // any bind attempt.
                    bindInviteCode(text.toUpperCase(Locale.ROOT));
                }
            });
        }
    }

    public final void loadInviter() {
        UserBean userBean = UserModel.getInstance().userModel;
        // With no user bean this returns at once and leaves every inviter view and the inviter
        // field as they were.
        if (userBean == null) return;
        String inviteBind = userBean.getInviteBind();
        if (TextUtils.isEmpty(inviteBind)) {
            inviterText.setText("绑定TA的邀请码");
            inviterLayout.setVisibility(View.GONE);
            return;
        }
        // Shows the raw bound code at first; the response then replaces it with the inviter's
        // nickname.
        inviterText.setText("已绑定的邀请人：" + inviteBind);
        Map<String, Object> params = buildParamMap();
        params.put("inviteCode", inviteBind);
        getApiService().getInviter(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        if (response == null) {
                            inviterLayout.setVisibility(View.GONE);
                            return;
                        }
                        // The field is set before the null check, so a response without data
                        // clears any inviter held from an earlier load.
                        inviter = response.getData();
                        if (inviter == null) {
                            inviterLayout.setVisibility(View.GONE);
                            return;
                        }
                        inviterText.setText("已绑定的邀请人：" + inviter.getNickName());
                        inviterLayout.setVisibility(View.VISIBLE);
                        // A sex value of 1 selects the rgb_88_160_245 overlay; any other value,
                        // including 0, selects rgb_246_108_145.
                        if (inviter.getSex() == 1) {
                            ImageLoader.loadWithColorOverlay(AppContext.getContext(), inviter.getHeadUrl(), inviterAvatar, R.color.rgb_88_160_245);
                        } else {
                            ImageLoader.loadWithColorOverlay(AppContext.getContext(), inviter.getHeadUrl(), inviterAvatar, R.color.rgb_246_108_145);
                        }
                        String name = inviter.getNickName();
                        // Falls back to the user name when the nickname is null or empty.
                        if (TextUtils.isEmpty(name)) name = inviter.getUserName();
                        inviterName.setText(name);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void loadInvitedList() {
        // With no user bean the count reads "0/0" and no request is made.
        if (UserModel.getInstance().userModel == null) {
            invitedCountText.setText("已接受邀请的好友：0/0");
            return;
        }
        // With no invite model the list is left as it was, because the callback below reads the
        // activate number from that model.
        if (UserModel.getInstance().inviteUserModel == null) return;
        Map<String, Object> params = buildParamMap();
        params.put("userId", UserModel.getInstance().userModel.getId());
        params.put("inviteCode", UserModel.getInstance().userModel.getInviteCode());
        params.put("inviteBind", UserModel.getInstance().userModel.getInviteBind());
        getApiService().getInvitedList(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<List<UserBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<List<UserBean>> response) {
                        if (response == null) return;
                        List<UserBean> users = response.getData();
                        if (users == null) return;
                        // Clearing and refilling keeps the list instance the adapter holds;
                        // notifyDataSetChanged then redraws the whole grid.
                        invitedUsers.clear();
                        invitedUsers.addAll(users);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        int activeNumber = UserModel.getInstance().inviteUserModel.getActivateNumber();
                        // The count is compared with the activate number: 3 users against 5 gives
                        // false and "3/5", and 5 or more gives true. An activate number of 0 is
                        // met even by an empty list.
                        reachedTarget = users.size() >= activeNumber;
                        if (invitedCountText != null) {
                            invitedCountText.setText("已接受邀请的好友：" + users.size() + "/" + activeNumber);
                        }
                        if (claimText != null) {
                            claimText.setText("领取会员(" + users.size() + "/" + activeNumber + ")");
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

    public void copyInviteCode() {
        if (!UserModel.getInstance().isLogin()) {
            showShortToast("请先登录");
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            return;
        }
        // Puts the user's own code on the clipboard under the label "inviteCode", then echoes the
        // code in a toast.
        ClipboardUtils.copy(currentActivity, "inviteCode", UserModel.getInstance().userModel.getInviteCode());
        showShortToast("已复制：" + UserModel.getInstance().userModel.getInviteCode());
    }

    public final void bindInviteCode(String inviteCode) {
        if (!UserModel.getInstance().isLogin()) {
            showShortToast("请先登录");
            UserLoginWithPasswordActivity_.intent(currentActivity).start();
            return;
        }
        // A user who already has an inviteBind cannot bind again; they are sent to the share
        // dialog instead.
        if (!TextUtils.isEmpty(UserModel.getInstance().userModel.getInviteBind())) {
            showShortToast("您已绑定邀请码，快去邀请好友吧~");
            showShareDialog();
            return;
        }
        // The comparison is exact and case-sensitive, against the code after it was upper-cased in
        // showBindDialog.
        if (TextUtils.equals(inviteCode, UserModel.getInstance().userModel.getInviteCode())) {
            showShortToast("无法绑定自己，快去邀请好友吧~");
            showShareDialog();
            return;
        }

        // The tracking event is sent before the bind request, so it is recorded whatever the
        // server answers. It carries the user id, own code, entered code and device id in one
        // string.
        Map<String, String> params1 = EventTracker.createParams();
        String desc = "userId:" + UserModel.getInstance().userModel.getId()
                + "  inviteCode:" + UserModel.getInstance().userModel.getInviteCode()
                + "  bindCode:" + inviteCode
                + "  uuid:" + UserModel.getInstance().getAndroidId(AppContext.getContext());
        params1.put("bind_v1", desc);
        EventTracker.track(AppContext.getContext(), "USER_SHARE_APP_EVENT", params1);//事件统计

        Map<String, Object> params = buildParamMap();
        params.put("userId", UserModel.getInstance().userModel.getId());
        params.put("inviteCode", inviteCode);

        getApiService().bindInvite(params)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<UserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<UserBean> response) {
                        if (response == null) {
                            showShortToast("绑定失败，请检查邀请码");
                            return;
                        }
                        if (!response.isSuccess()) {
                            showShortToast(response.getMsg());
                            return;
                        }
                        UserBean bean = response.getData();
                        if (bean == null) {
                            showShortToast("绑定失败，请检查邀请码");
                            return;
                        }
                        // This local shadows the parameter and holds the bound code the server
                        // returns; when it is empty the callback stops quietly and the stored user
                        // is not replaced.
                        String inviteCode = bean.getInviteBind();
                        if (TextUtils.isEmpty(inviteCode)) {
                            return;
                        }
                        // Replacing the shared user bean before refreshAll lets loadInviter see
                        // the new inviteBind and fetch the inviter; showBindDialog then shows that
                        // inviter, which blocks a second bind.
                        UserModel.getInstance().userModel = bean;
                        showShortToast("绑定成功：" + inviteCode);
                        refreshAll();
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
