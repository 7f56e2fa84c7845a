/*
 * Wires the user settings screen onto its base activity: it fills service fields and intent extras
 * before the base onCreate, then inflates the layout. Inflating fires the view notifier, which
 * runs onViewChanged; that method looks up every view field, attaches click handlers and finally
 * calls init(). Intent extras are read again whenever setIntent replaces the intent. Toast and
 * interstitial-ad calls are moved onto the main thread, the ad after a delay. The nested
 * IntentBuilder starts this screen and sets the skipType extra.
 */
package com.velmeria.amj.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserSettingActivity_
    extends UserSettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Listeners registered while this notifier is the current one get called each time one of the
     * setContentView overloads below finishes.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Keyed by exact class, so a second putBean with the same class replaces the earlier bean.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<>();

    public static UserSettingActivity_.IntentBuilder intent(Context context) {
        return new UserSettingActivity_.IntentBuilder(context);
    }

    /**
     * Must run while viewNotifier is the current notifier, because the static register call
     * attaches this activity to whichever notifier is current at that moment.
     */
    public final void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fields are assigned before super.onCreate runs, so the base class can already use
        // inputMethodManager, locationApp and pendingAction during its own onCreate.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        // Reads extras here so pendingAction is set before the base onCreate runs.
        initExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep this activity's notifier active until the base class has finished creating
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the previous notifier before inflating; only the instance field viewNotifier is
        // used for the notification itself.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here triggers onViewChanged, so every view lookup and click binding happens
        // after the base onCreate has returned.
        setContentView(R.layout.activity_user_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification goes out after the view hierarchy exists, so the lookups in
        // onViewChanged can find their views.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        // The bean is cast back to its class in getBean, so it must really be an instance of
        // clazz.
        beanMap.put(clazz, bean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is routed, and its result code goes to handleSplashState; any
        // other code gets just the base handling above.
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras for the new intent; pendingAction is overwritten only when the new
        // extras carry skipType, otherwise the old value stays.
        initExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast; returns null when no bean was stored for that exact class.
        return (T) beanMap.get(beanClass);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    public final void initExtras() {
        // A launch with no extras leaves pendingAction at whatever value the base class gave it.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ == null) {
            return;
        }
        if (extras_.containsKey("skipType")) {
            pendingAction = extras_.getInt("skipType");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout lacks that id, which is why every listener below
        // is attached only after a null check.
        searchLayout = ((View) hasViews.internalFindViewById(R.id.ll_search_root));
        searchView = ((View) hasViews.internalFindViewById(R.id.view_search_media));
        hintClickView = ((View) hasViews.internalFindViewById(R.id.fl_pager_title));
        backView = ((View) hasViews.internalFindViewById(R.id.iv_activity_back));
        closeView = ((View) hasViews.internalFindViewById(R.id.iv_activity_close));
        mineMenuImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        notifyTitleView = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        searchHintView = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        notifyBar = ((View) hasViews.internalFindViewById(R.id.ll_app_notify));
        notifyContentView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        notifyActionView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        downloadProgressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        bannerContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        avatarView = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_header));
        nickNameView = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        vipStartView = ((TextView) hasViews.internalFindViewById(R.id.tv_vip_start));
        vipExpireView = ((TextView) hasViews.internalFindViewById(R.id.tv_vip_end));
        wechatBoundView = ((View) hasViews.internalFindViewById(R.id.fl_login_wechat));
        wechatUnboundView = ((View) hasViews.internalFindViewById(R.id.fl_login_account));
        versionView = ((TextView) hasViews.internalFindViewById(R.id.tv_update_app));
        updateBadgeView = ((ImageView) hasViews.internalFindViewById(R.id.iv_app_update));
        confirmButton = ((View) hasViews.internalFindViewById(R.id.fl_copy_id));
        inviteCodeView = ((TextView) hasViews.internalFindViewById(R.id.tv_change_password));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.tv_account_logoff));
        inviteView = ((TextView) hasViews.internalFindViewById(R.id.tv_share_app));
        logoutView = ((TextView) hasViews.internalFindViewById(R.id.tv_login_out));
        buildInfoView = ((TextView) hasViews.internalFindViewById(R.id.tv_app_info));
        // These five views get click handlers but are not kept in fields.
        View view_fl_activity_close = hasViews.internalFindViewById(R.id.fl_activity_close);
        View view_tv_change_nickname = hasViews.internalFindViewById(R.id.tv_change_nickname);
        View view_tv_bind_phone = hasViews.internalFindViewById(R.id.tv_bind_phone);
        View view_tv_app_setting = hasViews.internalFindViewById(R.id.tv_app_setting);
        View view_ll_update_app = hasViews.internalFindViewById(R.id.ll_update_app);
        if (notifyTitleView!= null) {
            // The handler is chosen by the view, not by its field name: a click on the pager title
            // calls finishActivity.
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.finishActivity();
                }

            }
            );
        }
        if (view_fl_activity_close!= null) {
            view_fl_activity_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.closeActivity();
                }

            }
            );
        }
        if (confirmButton!= null) {
            // The fl_copy_id view, held in the confirmButton field, calls copyUserToken.
            confirmButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.copyUserToken();
                }

            }
            );
        }
        if (view_tv_change_nickname!= null) {
            view_tv_change_nickname.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.openChangeNickName();
                }

            }
            );
        }
        if (nickNameView!= null) {
            // A tap on the user name runs the WeChat bind-row handler.
            nickNameView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.onWechatBindRowClick();
                }

            }
            );
        }
        if (view_tv_bind_phone!= null) {
            view_tv_bind_phone.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.onBindAccountClick();
                }

            }
            );
        }
        if (inviteCodeView!= null) {
            // The inviteCodeView field holds the change-password text view, so a tap opens
            // password change.
            inviteCodeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.openChangePassword();
                }

            }
            );
        }
        if (titleView!= null) {
            // The titleView field holds the account-logoff text view.
            titleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.openAccountLogoff();
                }

            }
            );
        }
        if (view_tv_app_setting!= null) {
            view_tv_app_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.openAppSetting();
                }

            }
            );
        }
        if (view_ll_update_app!= null) {
            view_ll_update_app.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.checkForUpdate();
                }

            }
            );
        }
        if (inviteView!= null) {
            inviteView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.openInvite();
                }

            }
            );
        }
        if (logoutView!= null) {
            logoutView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserSettingActivity_.this.onLogoutClick();
                }

            }
            );
        }
        // Runs last, so init can rely on every view field above being assigned and every listener
        // attached.
        init();
    }

    @Override
    public void showLongToast(final String message) {
        // Hands the base toast call to the main-thread executor with no delay, so callers on
        // background threads can use it.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserSettingActivity_.super.showLongToast(message);
            }
        }, 0);
    }

    @Override
    public void showShortToast(final String message) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserSettingActivity_.super.showShortToast(message);
            }
        }, 0);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // The base ad call runs on the main thread 1200 ms after this call; the task id lets the
        // executor cancel it by that name.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                UserSettingActivity_.super.showInteractionAd(callback);
            }
        }, 1200);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<UserSettingActivity_.IntentBuilder>
    {

        /**
         * When set, startForResult launches through this fragment, so the result comes back to the
         * fragment and not to the context.
         */
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, UserSettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: fragment first, then an Activity context with request code and
            // options, else a plain start.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so requestCode is
                    // ignored and no result is delivered.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        public UserSettingActivity_.IntentBuilder withSkipType(int skipType) {
            // Stores the int under skipType, the key initExtras reads into pendingAction.
            return super.extra("skipType", skipType);
        }

    }

}
