/*
 * Builds and shows the app's modal dialogs: privacy prompts, generic hint and confirm boxes,
 * feedback and customer-service forms, share, invite, update, user-info and wallpaper dialogs.
 * Almost every method follows one pattern. It creates a StyledDialog, inflates a layout, fills or
 * hides its text views, and wires click handlers that run an optional Runnable or listener and
 * then dismiss the dialog. Many methods read shared state from the UserModel singleton, such as
 * the invite, download and notify configs, VIP status, the audit flag and the remaining media
 * list. Feedback forms end in submitOpinion and postOpinion, which post to the API; the
 * customer-service email path ends in sendSupportEmail. Analytics events go through EventTracker.
 */
package com.velmeria.amj.engine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.amj.adapter.AmjDetailAdapter;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.bean.DownloadAppModel;
import com.velmeria.amj.bean.InviteUserModel;
import com.velmeria.amj.bean.NotifyAppModel;
import com.velmeria.amj.bean.SelectVipModel;
import com.velmeria.amj.bean.UserBean;
import com.velmeria.amj.bean.UserOpinionModel;
import com.velmeria.amj.bean.VipRecommendModel;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.adapter.BaseRecyclerAdapter;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;
import com.velmeria.amj.tzyCommon.bean.BaseResponse;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.EventTracker;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;
import com.velmeria.amj.tzyCommon.engine.AppContext;
import com.velmeria.amj.tzyCommon.utils.ActivityUtils;
import com.velmeria.amj.tzyCommon.utils.AppInfo;
import com.velmeria.amj.tzyCommon.utils.ClipboardUtils;
import com.velmeria.amj.tzyCommon.utils.ImageLoader;
import com.velmeria.amj.tzyCommon.utils.RandomUtil;
import com.velmeria.amj.tzyCommon.utils.SchedulerUtils;
import com.velmeria.amj.tzyCommon.utils.ToastUtils;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.view.dialog.StyledDialog;
import com.tendcloud.tenddata.TalkingDataSDK;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless holder of static dialog helpers. The only shared data it owns is the thumbnail table;
 * everything else is read from UserModel at the moment a dialog is built, so a dialog reflects the
 * config as it was when it opened.
 */
public class AppDialogs {
    /**
     * Four drawable ids used as the decorative thumbnail in several hint layouts. randomThumbRes
     * indexes into this array, so adding or removing ids changes the pool with no other edits.
     */
    public static final int[] thumbResIds = new int[]{R.mipmap.img_thumb_1, R.mipmap.img_thumb_6, R.mipmap.img_thumb_7, R.mipmap.img_thumb_11};

    /**
     * Shown when the user backs out of the privacy prompt. It has a fixed title and message and
     * two buttons. The first runs cancelCallback and the second runs protocolCallback; either
     * callback may be null.
     */
    public static void showPrivacyExitDialog(Activity activity, final Runnable protocolCallback, final Runnable cancelCallback) {
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_app_hint, null);
        ImageView iv_movie_thumb = (ImageView) content.findViewById(R.id.iv_movie_thumb);
        TextView tv_dialog_title = (TextView) content.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_main = (TextView) content.findViewById(R.id.tv_dialog_main);
        TextView tv_dialog_content = (TextView) content.findViewById(R.id.tv_dialog_content);
        iv_movie_thumb.setImageResource(randomThumbRes());
        TextView tv_select_1 = (TextView) content.findViewById(R.id.tv_select_1);
        TextView tv_select_2 = (TextView) content.findViewById(R.id.tv_select_2);
        // The layout has a bold main line that this dialog leaves unused, so it is hidden rather
        // than left as an empty gap.
        tv_dialog_main.setVisibility(View.GONE);
        tv_dialog_title.setText("温馨提示");
        tv_dialog_content.setText("确认要退出吗？如不同意该隐私政策，很遗憾，我们无法为您提供服务。");
        tv_select_1.setText("不同意");
        tv_select_2.setText("查看协议");
        // The callback runs before the dismiss, so while it runs the dialog is still on screen; a
        // callback that finishes the activity does so with the dialog still showing.
        tv_select_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.run();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_select_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocolCallback != null) {
                    protocolCallback.run();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // The content view is attached only after every listener is wired, and show is called
        // last, so no click can reach a half-configured view.
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * Picks one of the four thumbnails. RandomUtil.nextInt receives the array length, 4, and its
     * result is used directly as the index, so it must fall in 0..3 for the lookup to succeed.
     */
    public static int randomThumbRes() {
        return thumbResIds[RandomUtil.nextInt(thumbResIds.length)];
    }

    /**
     * 三按钮提示弹窗
     *
     * @param activity       上下文
     * @param hint           提示标题
     * @param msg            提示内容
     * @param selectText     第三个按钮文字
     * @param enterText      第二个按钮文字
     * @param reloadText     第一个按钮文字
     * @param reloadCallback 第三个按钮回调
     * @param onSelectLeft   第二个按钮回调
     * @param onSelectRight  第一个按钮回调
     */
    public static void showThreeButtonDialog(Activity activity, String hint, String msg,
                                             String selectText, String enterText,
                                             String reloadText, final Runnable reloadCallback,
                                             final Runnable onSelectLeft,
                                             final Runnable onSelectRight) {
        // Three-button variant built on the dialog_app_hint3 layout. The first visible button,
        // tv_select_1, runs onSelectRight with reloadText as its label. tv_select_2 runs
        // onSelectLeft with enterText. tv_select_3 runs reloadCallback with selectText. So the
        // parameter order does not match the on-screen order.
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_app_hint3, null);
        ImageView iv_movie_thumb = (ImageView) content.findViewById(R.id.iv_movie_thumb);
        TextView tv_dialog_title = (TextView) content.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_main = (TextView) content.findViewById(R.id.tv_dialog_main);
        TextView tv_dialog_content = (TextView) content.findViewById(R.id.tv_dialog_content);
        iv_movie_thumb.setImageResource(randomThumbRes());
        TextView tv_select_1 = (TextView) content.findViewById(R.id.tv_select_1);
        TextView tv_select_2 = (TextView) content.findViewById(R.id.tv_select_2);
        TextView tv_select_3 = (TextView) content.findViewById(R.id.tv_select_3);
        tv_dialog_title.setText("温馨提示");
        // Each optional string hides its view when it is null or empty. For example, passing hint
        // = null and msg = "retry?" leaves only the content line under the fixed title.
        if (TextUtils.isEmpty(hint)) {
            tv_dialog_main.setVisibility(View.GONE);
        } else {
            tv_dialog_main.setText(hint);
        }
        if (TextUtils.isEmpty(msg)) {
            tv_dialog_content.setVisibility(View.GONE);
        } else {
            tv_dialog_content.setText(msg);
        }
        // A button whose label is empty is hidden but keeps its listener; being GONE, it cannot be
        // clicked, so its callback is never run.
        if (TextUtils.isEmpty(reloadText)) {
            tv_select_1.setVisibility(View.GONE);
        } else {
            tv_select_1.setText(reloadText);
        }
        if (TextUtils.isEmpty(enterText)) {
            tv_select_2.setVisibility(View.GONE);
        } else {
            tv_select_2.setText(enterText);
        }
        if (TextUtils.isEmpty(selectText)) {
            tv_select_3.setVisibility(View.GONE);
        } else {
            tv_select_3.setText(selectText);
        }
        tv_select_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button follows the same order: run its callback if present, then dismiss
                // if still showing.
                if (onSelectRight != null) {
                    onSelectRight.run();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_select_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectLeft != null) {
                    onSelectLeft.run();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_select_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reloadCallback != null) {
                    reloadCallback.run();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * Feedback questionnaire. It returns silently when the activity is null or finishing. VIP
     * users are routed to showCustomerServiceDialog instead and never see this form. runnable
     * fires after a successful submit; cancelCallback fires when the close view is tapped.
     */
    public static void showQuestionnaireDialog(final BaseActivity activity, String title, final Runnable runnable, final Runnable cancelCallback) {
        if (activity != null && !activity.isDestroyedOrFinishing()) {
            Map<String, String> eventData;
            eventData = EventTracker.getBaseTDData();
            // This event is logged with the nickname for every caller, VIP or not, before the VIP
            // branch is taken.
            eventData.put("customer_v1", UserModel.getInstance().getNickName());
            EventTracker.onEvent(AppContext.getContext(), "USER_WECHAT_PAY", eventData);
            if (UserModel.getInstance().isVip()) {
                showCustomerServiceDialog(activity);
                return;
            }
            // eventData is refetched from getBaseTDData rather than reused, so the nickname key
            // from the first event is not carried into the second unless the base map already
            // holds it.
            eventData = EventTracker.getBaseTDData();
            eventData.put("show_v1", activity.getClass().getSimpleName());
            EventTracker.onEvent(AppContext.getContext(), "USER_COMMIT_OPINION_EVENT", eventData);
            final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
            View content = View.inflate(activity, R.layout.dialog_user_questionnaire, null);
            TextView tv_dialog_title = (TextView) content.findViewById(R.id.tv_dialog_title);
            final EditText et_input_original = (EditText) content.findViewById(R.id.et_input_original);
            final EditText et_input_function = (EditText) content.findViewById(R.id.et_input_function);
            final EditText et_input_media = (EditText) content.findViewById(R.id.et_input_media);
            final EditText et_work_together = (EditText) content.findViewById(R.id.et_work_together);
            TextView tv_input_commit = (TextView) content.findViewById(R.id.tv_input_commit);
            View view_close_dialog = content.findViewById(R.id.view_close_dialog);
            // Back and outside taps cannot close it, so the close view and the commit button are
            // the only ways out.
            dialog.setCancelable(false);
            tv_dialog_title.setText(title);
            // In audit mode, non-VIP users see only the function field, with its hint replaced by
            // a single problem question; the install and media fields are hidden.
            if (UserModel.getInstance().appAudit && !UserModel.getInstance().isVip()) {
                et_input_original.setVisibility(View.GONE);
                et_input_media.setVisibility(View.GONE);
                et_input_function.setHint("您遇到的问题是什么？");
            }
            SelectVipModel selectVipModel = UserModel.getInstance().selectVipModel;
            // The cooperation field is shown only when selectVipModel exists and asks for it; a
            // null model hides it.
            if (selectVipModel != null && selectVipModel.isShowWorkTogether()) {
                et_work_together.setVisibility(View.VISIBLE);
            } else {
                et_work_together.setVisibility(View.GONE);
            }
            // Unlike the button handlers elsewhere in this class, this one dismisses first and
            // then runs cancelCallback, so the callback runs with the dialog already gone.
            view_close_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (cancelCallback != null) {
                        cancelCallback.run();
                    }
                }
            });
            tv_input_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String install = et_input_original.getText().toString();
                        String function = et_input_function.getText().toString();
                        String media = et_input_media.getText().toString();
                        String together = et_work_together.getText().toString();
                        // Outside audit mode, install, function and media must all be non-empty.
                        // Filling only two of the three shows the toast and keeps the dialog open.
                        // In audit mode nothing is checked, so an empty form is submitted as-is.
                        if (!UserModel.getInstance().appAudit && (TextUtils.isEmpty(install) || TextUtils.isEmpty(function) || TextUtils.isEmpty(media))) {
                            ToastUtils.showLongToast("请您正确输入后再提交");
                            return;
                        }
                        Map<String, String> eventData = EventTracker.getBaseTDData();
                        eventData.put("original_v1", install);
                        eventData.put("function_v1", function);
                        eventData.put("media_v1", media);
                        // The optional cooperation text is added to the analytics map only when
                        // non-empty, but it is always copied into the opinion model, even as an
                        // empty string.
                        if (!TextUtils.isEmpty(together)) {
                            eventData.put("together_v1", together);
                        }
                        EventTracker.onEvent(AppContext.getContext(), "USER_COMMIT_OPINION_EVENT", eventData);
                        UserOpinionModel userOpinionModel = new UserOpinionModel();
                        userOpinionModel.setPagerName(activity.getClass().getSimpleName());
                        userOpinionModel.setInstall(install);
                        userOpinionModel.setFunction(function);
                        userOpinionModel.setMedia(media);
                        userOpinionModel.setTogether(together);
                        // The network post is started before the dialog closes. runnable runs
                        // after the dismiss, so it sees the dialog already gone.
                        submitOpinion(userOpinionModel);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (runnable != null) {
                            runnable.run();
                        }
                    } catch (Exception e) {
                        // Any exception from reading fields, tracking or submitting is reported,
                        // and the dialog is left open.
                        ErrorReporter.report(e);
                    }
                }
            });
            dialog.setContentView(content);
            dialog.show();
        }
    }

    /**
     * Thin wrapper over showGenericHintDialog with no thumbnail URL and no end line, so a random
     * local thumbnail is shown.
     */
    public static void showHintDialog(Activity activity, String hint, String msg, String enterText,
                                      String cancelText, final Runnable enterCallback, final Runnable cancelCallback) {
        showGenericHintDialog(activity, null, hint, msg, null, enterText, cancelText, enterCallback, cancelCallback);
    }

    /**
     * Invite-code entry. It shows nothing when the activity is gone, or when inviteUserModel is
     * null or disabled. The title comes from the invite config's bind title.
     */
    public static void showInviteBindDialog(final BaseActivity activity, final InputListener listener) {
        if (activity == null || activity.isDestroyedOrFinishing()) {
            return;
        }
        final InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
        if (inviteUserModel == null || !inviteUserModel.isEnable()) {
            return;
        }
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_invite_bind, null);
        TextView tv_dialog_title = (TextView) content.findViewById(R.id.tv_dialog_title);
        final EditText et_invite_code = (EditText) content.findViewById(R.id.et_invite_code);
        TextView tv_input_commit = (TextView) content.findViewById(R.id.tv_input_commit);
        View view_close_dialog = content.findViewById(R.id.view_close_dialog);
        dialog.setCancelable(false);
        tv_dialog_title.setText(inviteUserModel.getBindTitle());
        view_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_input_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener is called. The typed text is passed
                // unchecked, so listener.onInput may receive an empty string and must validate it
                // itself.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (listener != null) {
                    listener.onInput(et_invite_code.getText().toString());
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * 通用提示
     *
     * @param activity       上下文
     * @param thumbUrl       缩略图片信息
     * @param hint           提示标题
     * @param msg            提示内容
     * @param end            补充提示
     * @param enterText      确定
     * @param cancelText     取消
     * @param enterCallback  确定
     * @param cancelCallback 取消
     */
    public static void showGenericHintDialog(Activity activity, String thumbUrl, String hint,
                                             String msg, String end, String enterText,
                                             String cancelText, final Runnable enterCallback,
                                             final Runnable cancelCallback) {
        // Shared body for the hint, simple-hint, confirm and simple dialogs. The whole build sits
        // in a try so that a failure while inflating or showing, for example on a finishing
        // activity, is only printed and does not propagate to the caller.
        try {
            final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
            // Both back presses and outside taps are disabled, so the user must pick a button. If
            // both button texts are empty, no control remains to close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            View content = View.inflate(activity, R.layout.dialog_app_hint, null);
            ImageView iv_movie_thumb = (ImageView) content.findViewById(R.id.iv_movie_thumb);
            TextView tv_dialog_title = (TextView) content.findViewById(R.id.tv_dialog_title);
            TextView tv_dialog_main = (TextView) content.findViewById(R.id.tv_dialog_main);
            TextView tv_dialog_end = (TextView) content.findViewById(R.id.tv_dialog_end);
            TextView tv_dialog_content = (TextView) content.findViewById(R.id.tv_dialog_content);
            // An empty or null URL falls back to a random bundled thumbnail. Otherwise the image
            // is loaded from the URL without a placeholder.
            if (TextUtils.isEmpty(thumbUrl)) {
                iv_movie_thumb.setImageResource(randomThumbRes());
            } else {
                ImageLoader.loadWithoutPlaceholder(activity, thumbUrl, iv_movie_thumb);
            }
            TextView tv_select_1 = (TextView) content.findViewById(R.id.tv_select_1);
            TextView tv_select_2 = (TextView) content.findViewById(R.id.tv_select_2);
            tv_dialog_title.setText("温馨提示");
            if (TextUtils.isEmpty(hint)) {
                tv_dialog_main.setVisibility(View.GONE);
            } else {
                tv_dialog_main.setText(hint);
            }
            if (TextUtils.isEmpty(msg)) {
                tv_dialog_content.setVisibility(View.GONE);
            } else {
                tv_dialog_content.setText(msg);
            }
            if (TextUtils.isEmpty(end)) {
                tv_dialog_end.setVisibility(View.GONE);
            } else {
                // The end line is set VISIBLE explicitly here, so the layout may declare it hidden
                // by default, unlike the main and content lines.
                tv_dialog_end.setVisibility(View.VISIBLE);
                tv_dialog_end.setText(end);
            }
            // tv_select_1 is the cancel button and tv_select_2 the confirm button. Either one
            // disappears when its label is null or empty.
            if (TextUtils.isEmpty(cancelText)) {
                tv_select_1.setVisibility(View.GONE);
            } else {
                tv_select_1.setText(cancelText);
            }
            if (TextUtils.isEmpty(enterText)) {
                tv_select_2.setVisibility(View.GONE);
            } else {
                tv_select_2.setText(enterText);
            }
            tv_select_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelCallback != null) {
                        cancelCallback.run();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            tv_select_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enterCallback != null) {
                        enterCallback.run();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(content);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交个人反馈意见信息
     *
     * @param userOpinionModel 提交内容
     */
    public static void submitOpinion(UserOpinionModel userOpinionModel) {
        // Kept as a single entry point for feedback; it forwards directly to postOpinion with the
        // same model.
        postOpinion(userOpinionModel);
    }

    /**
     * 显示用户分享应用信息弹窗，当没有后台配置时，自动显示一个系统分享
     *
     * @param activity 上下文
     */
    public static void showShareAppDialog(final FragmentActivity activity) {
        // Share dialog for a FragmentActivity. If the download config is missing or disabled, it
        // skips the dialog entirely and hands off to ShareEngine.shareText.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        final DownloadAppModel downloadAppModel = UserModel.getInstance().downloadAppModel;
        if (downloadAppModel == null || !downloadAppModel.isEnable()) {
            ShareEngine.shareText(activity);
            return;
        }
        final InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
        // The invite variant needs three things: an invite config, that config enabled, and a
        // logged-in user model. If any is missing, the plain download text and title are used.
        final boolean hasInvite = inviteUserModel != null && inviteUserModel.isEnable() && UserModel.getInstance().userModel != null;
        Map<String, String> eventData = EventTracker.getBaseTDData();
        eventData.put("show_v1", activity.getClass().getSimpleName());
        EventTracker.onEvent(AppContext.getContext(), "USER_SHARE_APP_EVENT", eventData);
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_user_share, null);
        final View rootView = content.findViewById(R.id.ll_dialog_root);
        TextView tv_share_title = (TextView) content.findViewById(R.id.tv_share_title);
        TextView tv_invite_code = (TextView) content.findViewById(R.id.tv_invite_code);
        TextView tv_download_content = (TextView) content.findViewById(R.id.tv_download_content);
        TextView tv_download_url = (TextView) content.findViewById(R.id.tv_download_url);
        TextView tv_save_qr = (TextView) content.findViewById(R.id.tv_save_qr);
        TextView tv_share_wechat = (TextView) content.findViewById(R.id.tv_share_wechat);
        if (hasInvite) {
            tv_invite_code.setVisibility(View.VISIBLE);
            String simpleNickName = UserModel.getInstance().getSimpleNickName();
            if (TextUtils.isEmpty(simpleNickName)) {
                // Without a short nickname the label is just the code prefix. With one, the
                // nickname is prepended, for example "Tom" plus the label and the user's invite
                // code.
                tv_invite_code.setText("vip邀请码：" + UserModel.getInstance().userModel.getInviteCode());
            } else {
                tv_invite_code.setText(simpleNickName + "的vip邀请码：" + UserModel.getInstance().userModel.getInviteCode());
            }
            // In invite mode the save button is relabelled to save the invite code. Its handler
            // then also copies the code.
            tv_save_qr.setText("保存邀请码");
        } else {
            tv_invite_code.setVisibility(View.GONE);
        }
        ImageView iv_download_qr = (ImageView) content.findViewById(R.id.iv_download_qr);
        ImageLoader.loadImmediate(AppContext.getContext(), downloadAppModel.getDownloadQr(), iv_download_qr);
        final View view_close_dialog = content.findViewById(R.id.view_close_dialog);
        dialog.setCancelable(false);
        tv_share_title.setText(hasInvite ? inviteUserModel.getBindTitle() : downloadAppModel.getDownloadTitle());
        // In invite mode, the config's invite content is a format string and the invite code is
        // its single argument. For example, content "code %s" with code "AB12" becomes "code
        // AB12". Otherwise the download content is shown unchanged.
        tv_download_content.setText(hasInvite ? String.format(inviteUserModel.getInviteContent(), UserModel.getInstance().userModel.getInviteCode()) : downloadAppModel.getDownloadContent());
        tv_download_url.setText(downloadAppModel.getDownloadWebUrl());
        // A tap on the dialog body, outside the child views that handle their own clicks, copies
        // the download web URL and does not close the dialog.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventData = EventTracker.getBaseTDData();
                eventData.put("click_v1", "copy");
                EventTracker.onEvent(AppContext.getContext(), "USER_SHARE_APP_EVENT", eventData);
                ClipboardUtils.copy(activity, "shareDownloadUrl", downloadAppModel.getDownloadWebUrl());
                ToastUtils.showShortToast("已复制下载链接");
            }
        });
        view_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventData = EventTracker.getBaseTDData();
                eventData.put("click_v1", "close");
                EventTracker.onEvent(AppContext.getContext(), "USER_SHARE_APP_EVENT", eventData);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_save_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventData = EventTracker.getBaseTDData();
                eventData.put("click_v1", "save");
                EventTracker.onEvent(AppContext.getContext(), "USER_SHARE_APP_EVENT", eventData);
                // The whole root view is rendered to an image, including the QR code and invite
                // text. The returned file is not used here, and the toast does not depend on it.
                ImageSaver.getInstance().saveViewImage(activity, rootView, false);
                if (hasInvite) {
                    String inviteCode = UserModel.getInstance().userModel.getInviteCode();
                    ClipboardUtils.copy(activity, "inviteCode", inviteCode);
                    ToastUtils.showShortToast("已复制邀请码：" + inviteCode);
                } else {
                    ToastUtils.showShortToast("保存二维码成功，快分享给小伙伴吧~");
                }
            }
        });
        tv_share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventData = EventTracker.getBaseTDData();
                eventData.put("click_v1", "share");
                EventTracker.onEvent(AppContext.getContext(), "USER_SHARE_APP_EVENT", eventData);
                // When configShowInvite is set, the rendered dialog image is shared, falling back
                // to text if saving returned null. Without the flag, text is always shared. The
                // dialog then closes in every case.
                if (UserModel.getInstance().configShowInvite) {
                    File viewQrImagePath = ImageSaver.getInstance().saveViewImage(activity, rootView, false);
                    if (viewQrImagePath == null) {
                        ShareEngine.shareText(activity);
                    } else {
                        ShareEngine.shareImage(activity, viewQrImagePath);
                    }
                } else {
                    ShareEngine.shareText(activity);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * @param activity       上下文
     * @param hint           提示标题
     * @param msg            提示内容
     * @param end            补充提示
     * @param enterText      确定
     * @param cancelText     取消
     * @param enterCallback  确定
     * @param cancelCallback 取消
     */
    public static void showSimpleHintDialog(Activity activity, String hint, String msg, String end,
                                            String enterText, String cancelText, final Runnable enterCallback,
                                            final Runnable cancelCallback) {
        // Same as showHintDialog but passes end through, so a supplementary line can appear below
        // the content.
        showGenericHintDialog(activity, null, hint, msg, end, enterText, cancelText, enterCallback, cancelCallback);
    }

    public static void showConfirmDialog(Activity activity, String hint, String msg, String enterText,
                                         String cancelText, final Runnable enterCallback) {
        // Confirm-only form: no cancel callback is passed, so the cancel button, if labelled, just
        // dismisses.
        showGenericHintDialog(activity, null, hint, msg, null, enterText, cancelText, enterCallback, null);
    }

    /**
     * 显示绑定用户信息弹窗
     *
     * @param activity   上下文
     * @param text       提示
     * @param fatherBean 用户信息
     */
    public static void showBindUserDialog(BaseActivity activity, String text, final UserBean fatherBean) {
        // Shows who the user is bound to. It is skipped when the activity is gone or the invite
        // config is null or disabled. fatherBean must be non-null, because its fields are read
        // without a check.
        if (activity == null || activity.isDestroyedOrFinishing()) {
            return;
        }
        final InviteUserModel inviteUserModel = UserModel.getInstance().inviteUserModel;
        if (inviteUserModel == null || !inviteUserModel.isEnable()) {
            return;
        }
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_bind_user, null);
        TextView tv_father_info = (TextView) content.findViewById(R.id.tv_father_info);
        ImageView iv_father_header = (ImageView) content.findViewById(R.id.iv_father_header);
        TextView tv_father_name = (TextView) content.findViewById(R.id.tv_father_name);
        View view_close_dialog = content.findViewById(R.id.view_close_dialog);
        dialog.setCancelable(false);
        tv_father_info.setText(text);
        // A sex value of 1 picks the rgb_88_160_245 overlay; any other value, including 0, picks
        // rgb_246_108_145.
        if (fatherBean.getSex() == 1) {
            ImageLoader.loadWithColorOverlay(activity, fatherBean.getHeadUrl(), iv_father_header, R.color.rgb_88_160_245);
        } else {
            ImageLoader.loadWithColorOverlay(activity, fatherBean.getHeadUrl(), iv_father_header, R.color.rgb_246_108_145);
        }
        String nickName = fatherBean.getNickName();
        // The nickname is preferred; an empty nickname falls back to the user name.
        tv_father_name.setText(TextUtils.isEmpty(nickName) ? fatherBean.getUserName() : nickName);
        view_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * Posts a feedback record. It starts from UserModel's base parameter map and adds the seven
     * opinion fields plus a timestamp. Fields never set on the model are sent with whatever their
     * getters return, which may be null.
     */
    public static void postOpinion(UserOpinionModel userOpinionModel) {
        final HashMap<String, Object> paramMap = UserModel.getInstance().getParamMap();
        paramMap.put("pagerName", userOpinionModel.getPagerName());
        paramMap.put("opinion", userOpinionModel.getOpinion());
        paramMap.put("contact", userOpinionModel.getContact());
        paramMap.put("install", userOpinionModel.getInstall());
        paramMap.put("function", userOpinionModel.getFunction());
        paramMap.put("media", userOpinionModel.getMedia());
        paramMap.put("together", userOpinionModel.getTogether());
        // The call time in epoch milliseconds is attached to each post.
        paramMap.put("currentTimeMillis", System.currentTimeMillis());
        // The request runs through the shared scheduler and error-resume transformers. The
        // response body is ignored, and only completion or error is observed.
        ApiServiceHolder.getApiService().postFeedback(paramMap)
                .compose(SchedulerUtils.applySchedulers())
                .compose(SchedulerUtils.errorResumeTransformer())
                .subscribe(new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<Object> stringBaseResponse) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The same thank-you toast appears on error as on completion, so the user
                        // sees an identical message whether or not the post succeeded.
                        ToastUtils.showShortToast("我们已经收到您的反馈！");
                    }

                    @Override
                    public void onComplete() {
                        ToastUtils.showShortToast("我们已经收到您的反馈！");
                    }
                }
                );
    }

    /**
     * Callback for single-line text entry. showInviteBindDialog uses it to pass the typed invite
     * code back.
     */
    public interface InputListener {
        void onInput(String text);
    }

    /**
     * Receives the user's choice in the update dialog, together with the NotifyAppModel that was
     * displayed.
     */
    public interface NotifyListener {
        /**
         * 更新
         *
         * @param model 提示内容
         */
        void onConfirm(NotifyAppModel model);

        /**
         * 取消
         *
         * @param model 提示内容
         */
        void onCancel(NotifyAppModel model);
    }

    /**
     * Opens an email chooser. customerEmail may hold several comma-separated recipients, and the
     * CC list comes from appVipinfo. Any failure, including a null customerEmail or no matching
     * app, is reported and answered with a toast asking the user to send manually.
     */
    public static void sendSupportEmail(String subject, StringBuffer stringBuffer, String customerEmail, VipRecommendModel appVipinfo, BaseActivity activity) {
        try {
            // For example, "a@x,b@x" becomes two TO entries. The split does not trim, so spaces
            // around commas stay part of the addresses.
            String[] mailto = customerEmail.split(",");
            String customerCc = appVipinfo.getCustomerEmailCc();
            // A null CC is turned into an empty string so split does not throw. An empty string
            // splits into a one-element array holding an empty string.
            if (TextUtils.isEmpty(customerCc)) {
                customerCc = "";
            }
            String[] mailcc = customerCc.split(",");
            Intent sender = new Intent(Intent.ACTION_SEND);
            // This MIME type narrows the chooser to mail-capable apps.
            sender.setType("message/rfc822");
            sender.putExtra(Intent.EXTRA_EMAIL, mailto);
            sender.putExtra(Intent.EXTRA_CC, mailcc);
            //设置邮件的标题
            sender.putExtra(Intent.EXTRA_SUBJECT, subject);
            sender.putExtra(Intent.EXTRA_TEXT, stringBuffer.toString());
            // The chooser title is the app name followed by a customer-service mail suffix.
            activity.startActivity(Intent.createChooser(sender, UserModel.getInstance().getAppName() + "-客服邮件"));
        } catch (Exception e) {
            ErrorReporter.report(e);
            ToastUtils.showLongToast("启动邮件失败，请手动发送！");
        }
    }

    public static void sendEmail(String subject, StringBuffer stringBuffer, String customerEmail, VipRecommendModel appVipinfo, BaseActivity activity) {
        // Plain forward to sendSupportEmail with the same arguments.
        AppDialogs.sendSupportEmail(subject, stringBuffer, customerEmail, appVipinfo, activity);
    }

    public static void showSimpleDialog(Activity activity, String hint, String enterText,
                                        String cancelText, final Runnable enterCallback) {
        // Single-message form: the text goes into the content slot with no main line, and there is
        // no cancel callback.
        showGenericHintDialog(activity, null, null, hint, null, enterText, cancelText, enterCallback, null);
    }

    /**
     * First-run privacy consent. The message contains a tappable agreement link. "不同意" runs
     * cancelCallback and "同意并继续" runs protocolCallback.
     */
    public static void showPrivacyAgreementDialog(final Activity activity, final Runnable protocolCallback, final Runnable cancelCallback) {
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_app_hint, null);
        ImageView iv_movie_thumb = (ImageView) content.findViewById(R.id.iv_movie_thumb);
        TextView tv_dialog_title = (TextView) content.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_main = (TextView) content.findViewById(R.id.tv_dialog_main);
        TextView tv_dialog_content = (TextView) content.findViewById(R.id.tv_dialog_content);
        iv_movie_thumb.setImageResource(randomThumbRes());
        TextView tv_select_1 = (TextView) content.findViewById(R.id.tv_select_1);
        TextView tv_select_2 = (TextView) content.findViewById(R.id.tv_select_2);
        tv_dialog_main.setVisibility(View.GONE);
        tv_dialog_title.setText("温馨提示");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("再考虑一下吧，需同意《用户协议与隐私政策》，我们才能为您提供服务。");
        // The span covers indices 10 to 21, end exclusive, of the appended text. Counting from
        // zero, index 10 is the opening 《 and index 20 the closing 》, so exactly the bracketed
        // agreement title is clickable and coloured. Any edit to the message text must shift these
        // indices to match.
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NormalWebViewActivity_
                        .intent(activity)
                        .withWebTitle("《隐私政策》")
                        .withLoadUrl(AgreementLinks.getPrivacyPolicyUrl())
                        .start();
            }

        }, 10, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#01579b")), 10, 21, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is needed for the TextView to route touches to the ClickableSpan;
        // without it the link text is coloured but inert.
        tv_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_dialog_content.setText(spannableStringBuilder);
        tv_select_1.setText("不同意");
        tv_select_2.setText("同意并继续");
        tv_select_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelCallback != null) {
                    cancelCallback.run();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_select_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (protocolCallback != null) {
                    protocolCallback.run();
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * 会员退出弹窗，附带剩余影片列表
     *
     * @param activity  上下文
     * @param recommend 提示内容
     * @param end       补充提示
     */
    public static void showVipExitDialog(final Activity activity, String recommend, String end,
                                         String title, String exit, final Runnable enterCallback,
                                         final Runnable cancelCallback) {
        // Exit prompt for members. It lists the remaining media from UserModel. exit labels the
        // cancel button and title labels the continue button. The third button runs cancelCallback
        // and then opens the feedback questionnaire. Build failures are only printed.
        try {
            final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            View content = View.inflate(activity, R.layout.dialog_vip_exit, null);
            RecyclerView rv_vip_exit = (RecyclerView) content.findViewById(R.id.rv_vip_exit);
            TextView tv_dialog_content = (TextView) content.findViewById(R.id.tv_dialog_content);
            TextView tv_dialog_end = (TextView) content.findViewById(R.id.tv_dialog_end);
            TextView tv_select_1 = (TextView) content.findViewById(R.id.tv_select_1);
            TextView tv_select_2 = (TextView) content.findViewById(R.id.tv_select_2);
            TextView tv_select_3 = (TextView) content.findViewById(R.id.tv_select_3);
            if (TextUtils.isEmpty(recommend)) {
                tv_dialog_content.setVisibility(View.GONE);
            } else {
                tv_dialog_content.setText(recommend);
            }
            if (TextUtils.isEmpty(end)) {
                tv_dialog_end.setVisibility(View.GONE);
            } else {
                tv_dialog_end.setText(end);
            }
            if (TextUtils.isEmpty(exit)) {
                tv_select_1.setVisibility(View.GONE);
            } else {
                tv_select_1.setText(exit);
            }
            if (TextUtils.isEmpty(title)) {
                tv_select_2.setVisibility(View.GONE);
            } else {
                tv_select_2.setText(title);
            }
            BaseRecyclerAdapter<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder> cateSearchRecyclerAdapter
                    = new AmjDetailAdapter(activity, rv_vip_exit, UserModel.getInstance().mRemainMediaList, true);
            // Nested scrolling is turned off so the list scrolls along with the dialog's own
            // scroll container rather than competing with it.
            rv_vip_exit.setNestedScrollingEnabled(false);
            rv_vip_exit.setAdapter(cateSearchRecyclerAdapter);
            cateSearchRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<AmjDetailBean, AmjDetailAdapter.AmjDetailViewHolder>() {
                @Override
                public void onItemClick(AmjDetailBean data, AmjDetailAdapter.AmjDetailViewHolder holder, int position, int childId) {
                    UserModel.getInstance().startAmjDetailActivity(activity, data);
                }
            });
            tv_select_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelCallback != null) {
                        cancelCallback.run();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            tv_select_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enterCallback != null) {
                        enterCallback.run();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            // This button has no label set here, so its text comes from the layout. It closes the
            // dialog before opening the questionnaire, passing no-op callbacks.
            tv_select_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelCallback != null) {
                        cancelCallback.run();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // The cast requires the activity to be a BaseActivity. The questionnaire then
                    // applies its own VIP check and may show the customer-service dialog instead.
                    AppDialogs.showQuestionnaireDialog(((BaseActivity) activity), "意见反馈", new Runnable() {
                        @Override
                        public void run() {
                            // nothing
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            // nothing
                        }
                    });
                }
            });
            dialog.setContentView(content);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Customer-service form. It is skipped when the activity is gone or checkRecommendModel
     * returns null. The contact button is configured from the first non-empty channel, in the
     * order email, phone, WeChat; with none set, the button is hidden.
     */
    public static void showCustomerServiceDialog(final BaseActivity activity) {
        if (activity == null || activity.isDestroyedOrFinishing()) {
            return;
        }
        final VipRecommendModel appVipinfo = UserModel.getInstance().checkRecommendModel();
        if (appVipinfo == null) {
            // 不支持客服联系方式
            return;
        }
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_vip_opinion, null);
        TextView tv_dialog_title = (TextView) content.findViewById(R.id.tv_dialog_title);
        final TextView et_vip_opinion = (TextView) content.findViewById(R.id.et_vip_opinion);
        final TextView et_vip_phone = (TextView) content.findViewById(R.id.et_vip_phone);
        final TextView et_vip_function = (TextView) content.findViewById(R.id.et_vip_function);
        TextView tv_link_customer = (TextView) content.findViewById(R.id.tv_link_customer);
        TextView tv_input_commit = (TextView) content.findViewById(R.id.tv_input_commit);
        View view_close_dialog = content.findViewById(R.id.view_close_dialog);
        dialog.setCancelable(false);
        tv_dialog_title.setText("24小时客服为您解答！");
        // The configured service text is shown as the hint of the opinion field rather than as a
        // label.
        et_vip_opinion.setHint(appVipinfo.getCustomerService());
        final String customerEmail = appVipinfo.getCustomerEmail();
        final String customerPhone = appVipinfo.getCustomerPhone();
        final String customerWechat = appVipinfo.getCustomerWechat();
        view_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        if (!TextUtils.isEmpty(customerEmail)) {
            tv_link_customer.setText("发送邮件");
            tv_link_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The email path does not require input: empty opinion or contact fields
                        // are sent as empty strings in the body.
                        String opinion = et_vip_opinion.getText().toString();
                        if (TextUtils.isEmpty(opinion)) {
                            opinion = "";
                        }
                        String contact = et_vip_phone.getText().toString();
                        if (TextUtils.isEmpty(contact)) {
                            contact = "";
                        }
                        // The subject is app name, account and a feedback suffix joined by dashes,
                        // such as "App-u123-" followed by the suffix.
                        String customOpinion = UserModel.getInstance().getAppName()
                                + "-" + UserModel.getInstance().getUserAccount() + "-问题反馈";
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(UserModel.getInstance().getAppName() + "-" + "在线客服：" + "\n");
                        stringBuffer.append("app名称：" + UserModel.getInstance().getAppName() + "\n");
                        stringBuffer.append("app版本：" + AppInfo.getVersionName() + "\n");
                        stringBuffer.append("app版号：" + AppInfo.getVersionCode() + "\n");
                        stringBuffer.append("app渠道：" + UserModel.getInstance().getUmengChannel() + "\n");
                        stringBuffer.append("设备信息：" + UserModel.getInstance().getAndroidId(AppContext.getContext()) + "\n");
                        stringBuffer.append("用户id：" + UserModel.getInstance().getUserId() + "\n");
                        // Membership type is added only for logged-in users, because userModel is
                        // read directly in this branch.
                        if (UserModel.getInstance().isLogin()) {
                            stringBuffer.append("会员类型：" + UserModel.getInstance().userModel.getVipTypeDesc() + "\n");
                        }
                        // Two extra blank lines separate the diagnostic block from the user-filled
                        // part of the email.
                        stringBuffer.append("会话token：" + UserModel.getInstance().getUserToken() + "\n" + "\n" + "\n");
                        stringBuffer.append("联系方式（方便我们联系您）：" + contact + "\n");
                        stringBuffer.append("播放错误码（请复制）：" + "" + "\n");
                        stringBuffer.append("问题描述：" + opinion + "\n");
                        sendEmail(customOpinion, stringBuffer, customerEmail, appVipinfo, activity);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(customerPhone)) {
            tv_link_customer.setText("拨打电话");
            tv_link_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in; it does not
                        // place the call.
                        intent.setData(Uri.parse("tel:" + customerPhone));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        ErrorReporter.report(e);
                        ToastUtils.showLongToast("调起电话失败：" + customerPhone);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(customerWechat)) {
            tv_link_customer.setText("微信客服");
            tv_link_customer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showLongToast("已复制客服微信号：" + customerWechat);
                }
            });
        } else {
            tv_link_customer.setVisibility(View.GONE);
        }
        tv_input_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String opinion = et_vip_opinion.getText().toString();
                    // The opinion must be longer than 2 characters and the contact longer than 5.
                    // For example, "bad" passes (3 > 2), while the contact "12345" fails (5 is not
                    // > 5) and keeps the dialog open.
                    if (TextUtils.isEmpty(opinion) || opinion.length() <= 2) {
                        ToastUtils.showLongToast("请检查输入的反馈内容！");
                        return;
                    }
                    String contact = et_vip_phone.getText().toString();
                    if (TextUtils.isEmpty(contact) || contact.length() <= 5) {
                        ToastUtils.showLongToast("请输入正确的联系方式，方便我们为您处理问题！");
                        return;
                    }
                    String function = et_vip_function.getText().toString();
                    Map<String, String> eventData = EventTracker.getBaseTDData();
                    // Contact and opinion are joined as "contact - opinion". This string goes both
                    // into the analytics event and to TalkingDataSDK.onContact under the user's
                    // account.
                    String text = contact + " - " + opinion;
                    eventData.put("opinion_v1", text);
                    EventTracker.onEvent(AppContext.getContext(), "USER_WECHAT_PAY", eventData);
                    TalkingDataSDK.onContact(UserModel.getInstance().getUserAccount(), text);
                    UserOpinionModel userOpinionModel = new UserOpinionModel();
                    userOpinionModel.setPagerName(activity.getClass().getSimpleName());
                    userOpinionModel.setOpinion(opinion);
                    userOpinionModel.setContact(contact);
                    userOpinionModel.setFunction(function);
                    // The function field is optional, and an empty value is submitted unchanged.
                    // The dialog closes only after the submit call returns without throwing.
                    submitOpinion(userOpinionModel);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * Youth-mode prompt with one enter and one close button. It cannot be dismissed by back or
     * outside taps, and any build failure is only printed.
     */
    public static void showYouthModeDialog(Activity activity, final Runnable okRunnable, final Runnable cancelRunnable) {
        try {
            final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            View content = View.inflate(activity, R.layout.dialog_app_young, null);
            ImageView iv_movie_thumb = (ImageView) content.findViewById(R.id.iv_movie_thumb);
            TextView tv_enter_young = (TextView) content.findViewById(R.id.tv_enter_young);
            TextView tv_dialog_close = (TextView) content.findViewById(R.id.tv_dialog_close);
            iv_movie_thumb.setImageResource(randomThumbRes());
            tv_enter_young.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okRunnable != null) {
                        okRunnable.run();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelRunnable != null) {
                        cancelRunnable.run();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setContentView(content);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示应用内更新弹窗信息
     *
     * @param activity 上下文
     * @param msg      提示内容
     * @param listener 点击回调
     */
    public static void showNotifyAppDialog(final BaseActivity activity, String msg, final NotifyListener listener) {
        // Update prompt. It returns early when the activity is gone or isShowNotifyUI is false.
        // The notify config supplies the icon, title, default content and button texts, and each
        // tap is logged under the same event name.
        if (activity == null || activity.isDestroyedOrFinishing()) {
            return;
        }
        if (!UserModel.getInstance().isShowNotifyUI()) {
            return;
        }
        final NotifyAppModel notifyAppModel = UserModel.getInstance().notifyAppModel;
        Map<String, String> eventData = EventTracker.getBaseTDData();
        eventData.put("dialog_v1", activity.getClass().getSimpleName());
        EventTracker.onEvent(AppContext.getContext(), "APP_DOWNLOAD_EVENT", eventData);
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        // isNotifyDialog blocks outside-tap dismissal, and isNotifyForce blocks back-press
        // dismissal. Both flags can be on at once, which leaves only the buttons.
        dialog.setCanceledOnTouchOutside(!notifyAppModel.isNotifyDialog());
        dialog.setCancelable(!notifyAppModel.isNotifyForce());
        View content = View.inflate(activity, R.layout.dialog_notify_app, null);
        ImageView iv_movie_thumb = (ImageView) content.findViewById(R.id.iv_movie_thumb);
        TextView tv_dialog_title = (TextView) content.findViewById(R.id.tv_dialog_title);
        TextView tv_dialog_content = (TextView) content.findViewById(R.id.tv_dialog_content);
        ImageLoader.loadWithFade(AppContext.getContext(), notifyAppModel.getNotifyIcon(), iv_movie_thumb);
        final TextView tv_select_1 = (TextView) content.findViewById(R.id.tv_select_1);
        TextView tv_select_2 = (TextView) content.findViewById(R.id.tv_select_2);
        TextView tv_select_3 = (TextView) content.findViewById(R.id.tv_select_3);
        // The share button appears only when a download config exists. It opens the share dialog
        // on top of this one without closing it.
        if (UserModel.getInstance().downloadAppModel != null) {
            tv_select_2.setText("分享");
            tv_select_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> eventData = EventTracker.getBaseTDData();
                    eventData.put("click_v1", "分享");
                    EventTracker.onEvent(AppContext.getContext(), "APP_DOWNLOAD_EVENT", eventData);
                    showShareAppDialog(activity);
                }
            });
        } else {
            tv_select_2.setVisibility(View.GONE);
        }
        tv_dialog_title.setText(notifyAppModel.getNotifyTitle());
        // A non-empty msg from the caller overrides the configured content.
        if (TextUtils.isEmpty(msg)) {
            tv_dialog_content.setText(notifyAppModel.getNotifyContent());
        } else {
            tv_dialog_content.setText(msg);
        }
        String cancelText = notifyAppModel.getCancelText();
        // An empty cancel text hides the cancel button. Combined with isNotifyForce, that leaves
        // confirm, or share when present, as the only exit.
        if (TextUtils.isEmpty(cancelText)) {
            tv_select_1.setVisibility(View.GONE);
        } else {
            tv_select_1.setText(cancelText);
            tv_select_1.setVisibility(View.VISIBLE);
        }
        // The confirm button is always visible and its label comes straight from the config.
        tv_select_3.setText(notifyAppModel.getConfirmText());
        tv_select_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventData = EventTracker.getBaseTDData();
                // The logged click value is the button's label text, read from the model at tap
                // time.
                eventData.put("click_v1", notifyAppModel.getCancelText());
                EventTracker.onEvent(AppContext.getContext(), "APP_DOWNLOAD_EVENT", eventData);
                if (listener != null) {
                    listener.onCancel(notifyAppModel);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_select_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventData = EventTracker.getBaseTDData();
                eventData.put("click_v1", notifyAppModel.getConfirmText());
                EventTracker.onEvent(AppContext.getContext(), "APP_DOWNLOAD_EVENT", eventData);
                if (listener != null) {
                    listener.onConfirm(notifyAppModel);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * 查看用户信息
     *
     * @param activity 上下文
     * @param userBean 用户信息
     */
    public static void showUserInfoDialog(final BaseActivity activity, final UserBean userBean) {
        // Profile card for userBean. A null user shows a not-logged-in toast and no dialog. The
        // copy row copies the id, and the close view is the only exit.
        if (activity == null || activity.isDestroyedOrFinishing()) {
            return;
        }
        if (userBean == null) {
            ToastUtils.showLongToast("您还未登陆");
            return;
        }
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_user_info, null);
        ImageView iv_user_header = (ImageView) content.findViewById(R.id.iv_user_header);
        TextView tv_user_name = (TextView) content.findViewById(R.id.tv_user_name);
        TextView tv_vip_start = (TextView) content.findViewById(R.id.tv_vip_start);
        TextView tv_vip_end = (TextView) content.findViewById(R.id.tv_vip_end);
        View fl_login_wechat = content.findViewById(R.id.fl_login_wechat);
        View fl_login_account = content.findViewById(R.id.fl_login_account);
        View fl_copy_id = content.findViewById(R.id.fl_copy_id);
        View view_close_dialog = content.findViewById(R.id.view_close_dialog);
        if (userBean.getSex() == 1) {
            ImageLoader.loadWithColorOverlay(activity, userBean.getHeadUrl(), iv_user_header, R.color.rgb_88_160_245);
        } else {
            ImageLoader.loadWithColorOverlay(activity, userBean.getHeadUrl(), iv_user_header, R.color.rgb_246_108_145);
        }
        String nickName = userBean.getNickName();
        // Shown as display name then id in parentheses, for example "Tom(42)". When the nickname
        // is empty, the user name replaces it.
        tv_user_name.setText((TextUtils.isEmpty(nickName) ? userBean.getUserName() : nickName) + "(" + userBean.getId() + ")");
        // Honour VIPs see their start and expiry descriptions. Everyone else gets dark text and
        // fixed "普通用户" and "未开通会员" labels.
        if (userBean.isVipHonour()) {
            tv_vip_start.setText(userBean.getVipStartTimeDesc());
            tv_vip_end.setText(userBean.getVipExpirationTimeDesc());
        } else {
            tv_vip_start.setTextColor(activity.getSafeColor(R.color.rgb_20_20_21));
            tv_vip_end.setTextColor(activity.getSafeColor(R.color.rgb_20_20_21));
            tv_vip_start.setText("普通用户");
            tv_vip_end.setText("未开通会员");
        }
        // Exactly one login badge shows: WeChat when a union id exists, account otherwise.
        if (TextUtils.isEmpty(userBean.getWxUnionId())) {
            fl_login_wechat.setVisibility(View.GONE);
            fl_login_account.setVisibility(View.VISIBLE);
        } else {
            fl_login_wechat.setVisibility(View.VISIBLE);
            fl_login_account.setVisibility(View.GONE);
        }
        fl_copy_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy button places the shown user id on the clipboard.
                ClipboardUtils.copy(activity, "userId", String.valueOf(userBean.getId()));
                ToastUtils.showShortToast("复制成功");
            }
        });
        // Set before show, so back presses never close this dialog.
        dialog.setCancelable(false);
        view_close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }

    /**
     * 显示图片下载/设置壁纸
     *
     * @param url 图片下载地址
     */
    public static void showWallpaperDialog(final FragmentActivity activity, String text, String url) {
        // Wallpaper preview. Cancel closes it, download saves the shown image and closes, and
        // set-wallpaper saves a copy and passes it to the system attach-data flow.
        if (ActivityUtils.isActivityDestroyed(activity)) {
            return;
        }
        final Dialog dialog = new StyledDialog(activity, R.style.dialog_tzy_normal);
        View content = View.inflate(activity, R.layout.dialog_wallpaper_info, null);
        TextView tv_wallpaper_title = (TextView) content.findViewById(R.id.tv_wallpaper_title);
        final ImageView iv_wallpaper_content = (ImageView) content.findViewById(R.id.iv_wallpaper_content);
        TextView tv_select_1 = (TextView) content.findViewById(R.id.tv_select_1);
        TextView tv_select_2 = (TextView) content.findViewById(R.id.tv_select_2);
        TextView tv_select_3 = (TextView) content.findViewById(R.id.tv_select_3);
        dialog.setCancelable(false);
        tv_wallpaper_title.setText(text);
        ImageLoader.loadWithThumbnailFade(activity, url, iv_wallpaper_content);
        tv_select_1.setText("取消");
        tv_select_2.setText("高清下载");
        tv_select_3.setText("设置壁纸");
        tv_select_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_select_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This save passes true as its flag, where the set-wallpaper path passes false.
                // The returned file is not checked here.
                ImageSaver.getInstance().saveViewImage(activity, iv_wallpaper_content, true);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_select_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    File wallpaperPath = ImageSaver.getInstance().saveViewImage(activity, iv_wallpaper_content, false);
                    // A null or missing file stops the flow with a toast suggesting the user save
                    // to the gallery and set it from there.
                    if (wallpaperPath == null || !wallpaperPath.exists()) {
                        ToastUtils.showLongToast("获取失败，请下载到相册设置");
                        return;
                    }
                    // ACTION_ATTACH_DATA lets the user pick a target, such as a wallpaper setter.
                    // The image is first inserted into the media store so the receiver gets a
                    // content URI it can read.
                    Intent shareIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("mimeType", "image/*");
                    shareIntent.setData(
                            Uri.parse(MediaStore.Images.Media.insertImage(activity.getContentResolver(), wallpaperPath.getAbsolutePath(), null, null))
                    );
                    // The result is delivered to the activity's onActivityResult under this
                    // request code. Any exception in this handler is reported, and the dialog
                    // stays open.
                    activity.startActivityForResult(shareIntent, 10086);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        });
        dialog.setContentView(content);
        dialog.show();
    }
}
