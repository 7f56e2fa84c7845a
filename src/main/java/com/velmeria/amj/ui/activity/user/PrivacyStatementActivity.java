/*
 * Runs the privacy-consent screen that gates the app's first start. initViews fills in the icon,
 * the welcome line and a styled consent text whose links open the agreement pages in a web view.
 * Agreeing records consent, then calls requestPermissions, which leads to initSdk and finally
 * finishWithOk. Declining or pressing back opens a confirm dialog, and its exit branch finishes
 * with result 886. The static isAlive flag is shared by every instance: initViews sets it and
 * onDestroy clears it.
 */
package com.velmeria.amj.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.comic.cartoon36.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.velmeria.amj.basic.BaseActivity;
import com.velmeria.amj.engine.AppDialogs;
import com.velmeria.amj.engine.SdkEngine;
import com.velmeria.amj.engine.StartupEngine;
import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.global.ErrorReporter;
import com.velmeria.amj.tzyCommon.global.AgreementLinks;
import com.velmeria.amj.tzyCommon.network.NetworkManager;
import com.velmeria.amj.ui.activity.NormalWebViewActivity_;
import com.velmeria.amj.ui.view.dialog.DialogFactory;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;

public class PrivacyStatementActivity extends BaseActivity {
    public TextView welcomeText;
    public TextView contentText;
    public ImageView appIcon;
    /**
     * Static and volatile so every instance sees the same value; true from initViews until
     * onDestroy.
     */
    public static volatile boolean isAlive;

    @Override
    public boolean useDarkStatusBar() {
        return false;
    }

    public void finishActivity() {
        finishWithOk();
    }

    /**
     * Runs NetworkManager.init and StartupEngine.notifyFinish before setting RESULT_OK and
     * closing, so whatever the caller does next sees the network layer already set up.
     */
    public final void finishWithOk() {
        NetworkManager.init();
        StartupEngine.notifyFinish();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * If the dialog is showing, dismissing it triggers the dismiss listener set in initSdk, which
     * calls finishWithOk. A null or hidden dialog finishes directly. The finally block then calls
     * finishActivity on every path, which is finishWithOk again.
     */
    public void dismissDialogAndFinish(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            } else {
                finishWithOk();
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
            finishWithOk();
        } finally {
            finishActivity();
        }
    }

    /**
     * When configPreLoadLocation is off, no prompt is shown and initSdk gets true, so the
     * denied-permission toast is skipped.
     */
    public final void requestPermissions() {
        if (UserModel.getInstance().configPreLoadLocation) {
            RxPermissions rxPermissions = new RxPermissions(this);
            // RxPermissions emits one Boolean for the whole group, true only when all five
            // permissions are granted. A single denial still reaches initSdk, but with false.
            rxPermissions.request(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    initSdk(aBoolean);
                }
            });
        } else {
            initSdk(true);
        }
    }

    /**
     * A null flag counts as granted. Only an explicit false shows the toast, and SDK setup runs
     * either way.
     */
    public final void initSdk(Boolean flag) {
        Dialog dialog = DialogFactory.create(currentActivity, "初始化中");
        try {
            if (flag != null && !flag) {
                showShortToast("权限被拒绝,部分功能可能无法正常使用");
            }
            // The second argument is passed as null.
            SdkEngine.initSdk(com.velmeria.amj.tzyCommon.engine.AppContext.getContext(), null);
            if (dialog != null) {
                dialog.show();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finishWithOk();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even if SDK init throws, so the screen always goes on to close.
            dismissDialogAndFinish(dialog);
        }

    }

    @Override
    public void initViews() {
        // A second instance started while one is alive calls finish(), yet still builds its views
        // below and sets the flag.
        if (isAlive) {
            finish();
        }
        isAlive = true;
        try {
            // A zero application icon means none is set, so the bundled launcher mipmap is used
            // instead.
            int icon = com.velmeria.amj.tzyCommon.engine.AppContext.getContext().getApplicationInfo().icon;
            if (icon != 0) {
                appIcon.setImageResource(icon);
            } else {
                appIcon.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
        welcomeText.setText("欢迎来到" + UserModel.getInstance().getAppName());
        // The spans below find their ranges by indexOf on exact phrases in this text. If a phrase
        // is edited out, indexOf returns -1 and setSpan receives a negative start.
        String content = "我们非常重视您的个人信息和隐私保护，为了更好的保障您的个人权益，请您认真阅读《用户协议》和《隐私政策》的全部内容，同意并接受全部条款后开始使用我们的产品和服务。\n" +
                "\n" +
                "1、您在使用" + UserModel.getInstance().getAppName() + "各项产品或服务时，app前台或静默状态下或在后台运行时将会收集和读取与具体功能相关的个人信息(IMEI/MEID/ANDROID ID/IDFA/OPENUDID/GUID/build_serial/GAID、SIM卡ISIM或ICCID信息）、Mac地址、IP地址、ADID、安卓匿名设备标识符（OAID/VAID/AAID）、位置信息、WIFI列表、磁力、加速度、陀螺仪传感器、应用安装列表，用以提供基础投放和反作弊能力的分析统计服务。\n" +
                "\n" +
                "2、您可以随时查询、更正、删除您的个人信息，我们也提供账户注销的渠道。\n" +
                "\n" +
                "3、我们将收集到的您的搜索、浏览记录、使用习惯等个人信息，用于定向推送或广告精准营销，并且提供关闭该功能选项的开关（详见隐私政策）。\n" +
                "\n" +
                "4、未经您的再次同意，我们不会将上述信息用于您未授权的其他用途或目的。\n";
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(content);
        //字体加粗
        sb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), content.indexOf("app前台或静默状态下或在后台运行时"), content.indexOf("app前台或静默状态下或在后台运行时") + 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //字体大小
        sb.setSpan(new AbsoluteSizeSpan(17, true), content.indexOf("app前台或静默状态下或在后台运行时"), content.indexOf("app前台或静默状态下或在后台运行时") + 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //字体加下划线
        sb.setSpan(new UnderlineSpan(), content.indexOf("app前台或静默状态下或在后台运行时"), content.indexOf("app前台或静默状态下或在后台运行时") + 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // "《用户协议》" is six characters including the brackets, hence +6. The span opens the user
        // agreement in NormalWebViewActivity_.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NormalWebViewActivity_.intent(PrivacyStatementActivity.this).withWebTitle("用户协议")
                        .withLoadUrl(AgreementLinks.getUserAgreementUrl()).start();
            }
        }, content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getSafeColor(R.color.rgb_88_160_245)), content.indexOf("《用户协议》"), content.indexOf("《用户协议》") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Same six-character rule for "《隐私政策》". The page title keeps the brackets here, unlike the
        // link set two spans below.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NormalWebViewActivity_.intent(PrivacyStatementActivity.this).withWebTitle("《隐私政策》")
                        .withLoadUrl(AgreementLinks.getPrivacyPolicyUrl()).start();
            }
        }, content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getSafeColor(R.color.rgb_88_160_245)), content.indexOf("《隐私政策》"), content.indexOf("《隐私政策》") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // "详见隐私政策" is also six characters, so the whole phrase becomes the link, not only "隐私政策".
        // It loads the same privacy URL.
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NormalWebViewActivity_.intent(PrivacyStatementActivity.this).withWebTitle("隐私政策")
                        .withLoadUrl(AgreementLinks.getPrivacyPolicyUrl()).start();
            }
        }, content.indexOf("详见隐私政策"), content.indexOf("详见隐私政策") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getSafeColor(R.color.rgb_88_160_245)), content.indexOf("详见隐私政策"), content.indexOf("详见隐私政策") + 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(sb);


    }

    /**
     * Consent is stored first, then reported to the Umeng SDK, then privacy-gated services are
     * started. Only after that are permissions requested, so nothing runs before consent is
     * recorded.
     */
    public final void agreePrivacy() {
        UserModel.getInstance().setUserPrivacyAgree(true);
        // 友盟隐私合规
        UMConfigure.submitPolicyGrantResult(com.velmeria.amj.tzyCommon.engine.AppContext.getContext(), true);
        BaseLocationApplication.privacyServiceInit();
        requestPermissions();
    }

    @Override
    public void onBackPressed() {
        showExitConfirm();
    }

    @Override
    public void onDestroy() {
        // Cancels any UI-thread tasks queued under these two ids, so none of them touches the
        // activity after it is destroyed.
        org.androidannotations.api.UiThreadExecutor.cancelAll("initSDKFinish");
        org.androidannotations.api.UiThreadExecutor.cancelAll("forceFinish");
        isAlive = false;
        super.onDestroy();
    }

    @Override
    public void setListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    /**
     * The first callback agrees. The second opens the exit dialog, whose first callback does
     * nothing and whose second closes the screen with result 886 instead of RESULT_OK.
     */
    public final void showExitConfirm() {
        AppDialogs.showPrivacyAgreementDialog(currentActivity, new Runnable() {
            @Override
            public void run() {
                agreePrivacy();
            }
        }, new Runnable() {
            @Override
            public void run() {
                AppDialogs.showPrivacyExitDialog(currentActivity, new Runnable() {
                    @Override
                    public void run() {
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        setResult(886);
                        finish();
                    }
                });
            }
        });

    }


    /**
     * Wired to the agree and disagree views by id. Clicks from any other id are ignored.
     */
    public void onAgreeClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.tv_confirm_agree) {
                agreePrivacy();
            } else if (id == R.id.tv_dis_agree) {
                showExitConfirm();
            }
        } catch (Exception e) {
            // This fallback still starts privacy services and returns RESULT_OK, but it skips the
            // NetworkManager and StartupEngine calls that finishWithOk makes.
            ErrorReporter.report(e);
            BaseLocationApplication.privacyServiceInit();
            setResult(Activity.RESULT_OK);
            finish();
        }

    }
}
