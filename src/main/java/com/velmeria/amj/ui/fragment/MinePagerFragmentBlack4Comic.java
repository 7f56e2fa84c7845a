/*
 * Drives the account page: it shows the avatar, nickname and VIP line, and routes taps to login,
 * settings, VIP purchase, feedback, history, search and web pages. All account state is read from
 * the shared UserModel singleton, and the views only redraw from it. On each resume the page sets
 * the VIP-entry visibility and then calls requestUserInfo. That fetches the user on an IO thread,
 * stores a valid result in UserModel and redraws through updateUserViews on the main thread.
 * Pull-to-refresh and the refresh button instead re-request the config through UserModel and
 * redraw in its callback.
 */
package com.velmeria.amj.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.comic.cartoon36.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.QMUI.StatusBarHelper;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.ui.activity.AppSettingActivity_;
import com.velmeria.amj.ui.activity.HistoryMediaActivity_;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.activity.SearchMediaActivity_;
import com.velmeria.amj.ui.activity.user.UserLoginWithPasswordActivity_;
import com.velmeria.amj.ui.activity.vip.VipRechargeActivity_;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

/**
 * The view fields are dereferenced without null checks in initListeners and updateVipViews, so
 * they must be assigned before those run; only updateUserViews tolerates missing text views.
 */
public class MinePagerFragmentBlack4Comic extends BaseRestFragment {
    public ImageView ivHead;//头像
    public TextView tvNickName;//用户名称
    public TextView tvVipDesc;//会员描述
    /**
     * Both recharge views share one rule in updateVipViews: visible when
     * UserModel.configVipRecharge is true, otherwise GONE so they take no layout space.
     */
    public View vipRechargeView;//随VIP充值开关显示
    public View vipRechargeEntryView;//随VIP充值开关显示
    /**
     * Only pull-to-refresh is used, because loadData turns off load-more.
     */
    public SmartRefreshLayout refreshLayout;//刷新控件

    @Override
    public boolean shouldReload() {
        // Returning false from both flags leaves reloading to the explicit calls in onResume and
        // the refresh listener.
        return false;
    }

    @Override
    public boolean needLoadData() {
        return false;
    }

    @Override
    public int getAdRequestCode() {
        // Fixed request code handed to the base fragment; it is not used elsewhere in this class.
        return 10012;
    }


    @Override
    public void initListeners() {
        // The refresh spinner is stopped right away with finishRefresh, without waiting for the
        // asynchronous config request, so the account views may update a moment after the spinner
        // closes.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                refreshAccountInfo();
                refreshLayout.finishRefresh();
            }
        });
    }


    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        // Same avatar rule as updateUserViews, except that a logged-in user without a head URL
        // leaves ivHead as it is instead of loading the default image.
        if (UserModel.getInstance().isLogin()) {
            UserBean userModel = UserModel.getInstance().userModel;
            if (userModel != null && !TextUtils.isEmpty(userModel.getHeadUrl())) {
                // Sex values 0 and 1 get the rgb_88_160_245 overlay; any other value, such as 2 or
                // -1, gets rgb_246_108_145.
                if (userModel.getSex() == 0 || userModel.getSex() == 1) {
                    ImageLoader.loadWithColorOverlay(activity, userModel.getHeadUrl(), ivHead, R.color.rgb_88_160_245);
                } else {
                    ImageLoader.loadWithColorOverlay(activity, userModel.getHeadUrl(), ivHead, R.color.rgb_246_108_145);
                }
            }
        } else {
            ImageLoader.loadWithPlaceholderFade(AppContext.getContext(), R.mipmap.icon_head_login, ivHead);
        }
    }


    @Override
    public void loadData() {
        // Must run before the first pull, since the refresh layout is configured only here.
        refreshLayout.setEnableLoadMore(false);
        requestUserInfo();
    }

    public final void requestUserInfo() {
        // A logged-out user needs no network call; the views are redrawn straight away in their
        // logged-out form.
        if (!UserModel.getInstance().isLogin()) {
            updateUserViews();
            return;
        }
        HashMap<String, Object> params = buildParams();
        // The request runs on the IO scheduler and is delivered on the main thread, so the view
        // updates in onNext happen on the UI thread.
        getApiService().getUserInfo(params)
                .compose(SchedulerUtils.<BaseResponse<UserBean>>ioThread())
                .compose(SchedulerUtils.<BaseResponse<UserBean>>mainThread()).subscribe(new Observer<BaseResponse<UserBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseResponse<UserBean> userBeanBaseResponse) {
                try {
                    if (userBeanBaseResponse == null) {
                        return;
                    }
                    // A response code of 1003 clears the local login and shows the server message;
                    // the finally block then redraws the page in the logged-out state.
                    if (userBeanBaseResponse.getCode() == 1003) {
                        UserModel.getInstance().reset();
                        showToast(userBeanBaseResponse.getMsg());
                        return;
                    }
                    UserBean userBean = userBeanBaseResponse.getData();
                    if (userBean == null) {
                        return;
                    }
                    // Only a user with a positive id replaces the cached model, so a body with id
                    // 0 leaves the previous user data in place.
                    if(userBean.getId() > 0){
                        UserModel.getInstance().userModel = userBean;
                    }

                } catch (Exception e) {
                    ErrorReporter.report(e);
                }finally {
                    // Runs after every emission, including the early returns for a null response
                    // or null data, so the page is always redrawn from the current UserModel.
                    updateUserViews();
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
     * A logged-in user is sent to settings; anyone else is sent to the password login page.
     */
    public void onHeadClick() {
        if (UserModel.getInstance().isLogin()) {
            onSettingClick();
        } else {
            openLoginPage();
        }
    }

    private void openLoginPage() {
        UserLoginWithPasswordActivity_.intent(this).start();
    }

    public void onVipRechargeClick() {
        //购买VIP
        if (ActivityUtils.isActivityFinished(activity)) {
            return;
        }
        // The "pager_mine" tag passed as originalText marks this page as where the purchase
        // started.
        VipRechargeActivity_.intentBuilder(activity).originalText("pager_mine").start();
    }

    public void onSettingEntryClick() {
        onSettingClick();
    }


    public void onSettingClick() {
        AppSettingActivity_.intentBuilder(activity).start();
    }

    public void onCustomerServiceClick() {
        //在线客服
        if (ActivityUtils.isActivityFinished(activity)) {
            return;
        }
        // Non-VIP users get a toast and the purchase page tagged "customer_no_vip" instead of the
        // dialog.
        if(!UserModel.getInstance().isVip()){
            showToast("您还不是会员，暂无法使用此通道");
            VipRechargeActivity_.intentBuilder(activity).originalText("customer_no_vip").start();
            return;
        }
        // The cast requires the host activity to be a BaseActivity; both dialog callbacks do
        // nothing.
        AppDialogs.showQuestionnaireDialog((BaseActivity) activity, "意见反馈",
                new Runnable() {
                    @Override
                    public void run() {

                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }

    public void onRefreshAccountClick() {
        refreshAccountInfo();
    }

    public final void refreshAccountInfo() {
        // The callback passed to reRequestConfig redraws the views and then reports the outcome:
        // VIP users see their expiration text, logged-in non-VIP users see a completion toast, and
        // logged-out users are sent to login. The second argument is null.
        UserModel.getInstance().reRequestConfig(new Runnable() {
            @Override
            public void run() {
               // Any exception in the callback is reported and swallowed, so a failed toast or
               // navigation does not break the caller.
               try {
                   updateUserViews();
                   if (UserModel.getInstance().isLogin()) {
                       if (UserModel.getInstance().isVip()) {
                           showToast(UserModel.getInstance().userModel.getVipExpirationTimeDesc());
                       } else {
                           showLongToast("账号信息刷新完成");
                       }
                   } else {
                       showToast("无法刷新，您还未登录");
                       UserLoginWithPasswordActivity_.intent(activity).start();
                   }
               }catch (Exception e){
                   ErrorReporter.report(e);
               }
            }
        },null);
    }

    public final void updateUserViews() {
        try {
            // Returns quietly when the text views are not assigned, so this method can be called
            // before the views exist or after they are gone.
            if (tvNickName == null || tvVipDesc == null) {
                return;
            }
            if (UserModel.getInstance().isLogin()) {
                // The nickname is shown with a fixed character prefix.
                tvNickName.setText("\uD83C\uDFA9" + UserModel.getInstance().getNickName());
                UserBean userModel = UserModel.getInstance().userModel;
                // Without a head URL the default avatar is loaded.
                if (userModel != null && !isEmptyText(userModel.getHeadUrl())) {
                    if (userModel.getSex() == 0 || userModel.getSex() == 1) {
                        ImageLoader.loadWithColorOverlay(activity, userModel.getHeadUrl(), ivHead, R.color.rgb_88_160_245);
                    } else {
                        ImageLoader.loadWithColorOverlay(activity, userModel.getHeadUrl(), ivHead, R.color.rgb_246_108_145);
                    }
                } else {
                    ImageLoader.loadWithPlaceholderFade(app, R.mipmap.icon_head_login, ivHead);
                }
                // VIP users get rgb_238_122_152 for both lines, and the second line shows the
                // expiration description from the cached user model.
                if (UserModel.getInstance().isVip()) {
                    tvNickName.setTextColor(getColor2(R.color.rgb_238_122_152));
                    tvVipDesc.setTextColor(getColor2(R.color.rgb_238_122_152));
                    tvVipDesc.setText(userModel.getVipExpirationTimeDesc());
                } else {
                    tvNickName.setTextColor(getColor2(R.color.rgb_237_237_237));
                    tvVipDesc.setTextColor(getColor2(R.color.rgb_153_153_184));
                    // For non-VIP users the config flag picks the line: the ad-free/VIP promotion
                    // when recharge is enabled, otherwise the same sync message used when logged
                    // out.
                    if(UserModel.getInstance().configVipRecharge){
                        tvVipDesc.setText("免广告，超高清，享VIP全家桶");
                    }else{
                        tvVipDesc.setText("多端同步，内容更全，推荐更精准");
                    }
                }
            } else {
                // The logged-out state always resets the text, colors and avatar, so nothing from
                // a previous login is left on screen.
                tvNickName.setText("登录有惊喜");
                ImageLoader.loadWithPlaceholderFade(app, R.mipmap.icon_head_login, ivHead);
                tvNickName.setTextColor(getColor2(R.color.rgb_237_237_237));
                tvVipDesc.setTextColor(getColor2(R.color.rgb_153_153_184));
                tvVipDesc.setText("多端同步，内容更全，推荐更精准");
            }
        }catch (Exception e){
            ErrorReporter.report(e);
        }
    }





    public void onFeedbackClick() {
        // 意见反馈
        AppDialogs.showQuestionnaireDialog((BaseActivity) activity, "意见反馈",
                new Runnable() {
                    @Override
                    public void run() {

                    }
                },
                new Runnable() {
                    @Override
                    public void run() {

                    }
                });
    }

    /**
     * ================================================
     * 用户协议
     * ================================================
     */
    public void onUserAgreementClick() {
        //进入普通webView功能
        NormalWebViewActivity_.intent(activity)
                .withWebTitle("《用户协议》")
                .withLoadUrl(AgreementLinks.getUserAgreementUrl())
                .start();
    }





    @Override
    public void onResume() {
        super.onResume();
        // VIP visibility is set first from the current config. The status bar is then set light,
        // and the user request runs last; its result is applied asynchronously.
        updateVipViews();
        StatusBarHelper.setLightStatusBar(activity);
        requestUserInfo();
    }

    public final void updateVipViews() {
        // Both views are driven by the same flag, so they always appear and disappear together.
        vipRechargeView.setVisibility(
                UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE
        );
        vipRechargeEntryView.setVisibility(
                UserModel.getInstance().configVipRecharge ? View.VISIBLE : View.GONE
        );
    }



    /**
     * ================================================
     * 历史记录
     * ================================================
     */
    public void onHistoryClick() {
        //进入浏览记录
        HistoryMediaActivity_.intent(activity).collect(false).start();
    }

    /**
     * ================================================
     * 播放记录
     * ================================================
     */
    public void onPlayHistoryClick() {
        //进入浏览记录
        HistoryMediaActivity_.intent(activity).collect(true).start();
    }

    //进入搜索页
    public void onSearchClick() {
        // The search page is opened with withWhiteUI set to false.
        SearchMediaActivity_.intent(activity).withWhiteUI(false).start();
    }

    /**
     * ================================================
     * 隐私政策
     * ================================================
     */
    public void onPrivacyPolicyClick() {
        //进入普通webView功能
        NormalWebViewActivity_.intent(activity)
                .withWebTitle("《隐私政策》")
                .withLoadUrl(AgreementLinks.getPrivacyPolicyUrl())
                .start();
    }


}
