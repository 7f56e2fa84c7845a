/*
 * Subclass of AppSettingActivity that uses the AndroidAnnotations runtime to fill in the settings
 * screen's services, views and click handlers. onCreate first injects the input method service and
 * the application instance. It then sets the activity_app_setting layout, which makes viewNotifier
 * call onViewChanged; that method looks up the views by id, attaches the click and long-click
 * listeners and finally calls init(). Toast and interstitial-ad calls are reposted to the UI
 * thread, results for one request code go to handleSplashState, and IntentBuilder starts this
 * screen from a Context or a Fragment.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager.AdCallback;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppSettingActivity_
    extends AppSettingActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Holds the listener that injectFields registers. Each setContentView overload fires it, so
     * any later content change runs onViewChanged again and rebinds every field.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Keyed by class, so only one bean per class can be stored.
     */
    public final Map<Class<?> ,Object> beans = new HashMap<Class<?> ,Object> ();

    public final void injectFields(Bundle savedInstanceState) {
        // Registers with whichever notifier is current at the time. onCreate installs viewNotifier
        // just before this call; called from anywhere else, the listener would land on a different
        // notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager)(getSystemService(INPUT_METHOD_SERVICE)));
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up only after a layout has been set. A missing id leaves the field
        // null, and a view of the wrong type throws ClassCastException at the casts here.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        notifyTitleView = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        searchHintView = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        notifyActionView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        downloadProgressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        bannerContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        logoutButton = hasViews.internalFindViewById(R.id.ll_user_info);
        loginTypeIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_type_register));
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_header));
        nicknameText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        accountText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_account));
        loginButtonText = ((TextView) hasViews.internalFindViewById(R.id.tv_login_out));
        vipRechargeRow = hasViews.internalFindViewById(R.id.tv_vip_note);
        vipRechargeDivider = hasViews.internalFindViewById(R.id.view_vip_note);
        personalizedSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.s_switch_recommendation));
        youngModeSwitch = ((SwitchCompat) hasViews.internalFindViewById(R.id.sw_young_mode));
        inviteEntry = ((TextView) hasViews.internalFindViewById(R.id.tv_share_app));
        vipRechargeEntry = hasViews.internalFindViewById(R.id.tv_user_vip);
        versionInfoText = ((TextView) hasViews.internalFindViewById(R.id.tv_app_info));
        View view_fl_activity_close = hasViews.internalFindViewById(R.id.fl_activity_close);
        View view_tv_user_info = hasViews.internalFindViewById(R.id.tv_user_info);
        View view_tv_app_agreement = hasViews.internalFindViewById(R.id.tv_app_agreement);
        View view_tv_user_feedback = hasViews.internalFindViewById(R.id.tv_user_feedback);
        View view_iv_refresh_account = hasViews.internalFindViewById(R.id.iv_refresh_account);
        View view_tv_permission_app = hasViews.internalFindViewById(R.id.tv_permission_app);
        View view_tv_activity_title = hasViews.internalFindViewById(R.id.tv_activity_title);
        {
            // Every listener is guarded by a null check, so a layout that lacks one of these ids
            // simply goes without that handler instead of failing.
            if (notifyTitleView!= null) {
                notifyTitleView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onPagerTitleClick();
                    }

                }
                );
            }
            if (view_fl_activity_close!= null) {
                view_fl_activity_close.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        close();
                    }

                }
               );
            }
            if (view_tv_user_info!= null) {
                view_tv_user_info.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onUserSettingClick();
                    }

                }
               );
            }
            if (view_tv_app_agreement!= null) {
                view_tv_app_agreement.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openAgreementList();
                    }

                }
               );
            }
            if (view_tv_user_feedback!= null) {
                view_tv_user_feedback.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openFeedback();
                    }

                }
               );
            }
            // Despite the field name, this row calls openUserSetting. The logout action is wired
            // to loginButtonText further down.
            if (logoutButton!= null) {
                logoutButton.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openUserSetting();
                    }

                }
               );
            }
            if (view_iv_refresh_account!= null) {
                view_iv_refresh_account.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        refreshUserInfo();
                    }

                }
               );
            }
            if (view_tv_permission_app!= null) {
                view_tv_permission_app.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        requestPermissions();
                    }

                }
               );
            }
            if (loginButtonText!= null) {
                loginButtonText.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        onLogoutClick();
                    }

                }
                );
            }
            if (inviteEntry!= null) {
                inviteEntry.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openInvite();
                    }

                }
                );
            }
            if (vipRechargeEntry!= null) {
                vipRechargeEntry.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openVipRecharge();
                    }

                }
                );
            }
            // The tv_vip_note row calls openVipNote, while the tv_user_vip entry above calls
            // openVipRecharge.
            if (vipRechargeRow!= null) {
                vipRechargeRow.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        openVipNote();
                    }

                }
                );
            }
            if (view_tv_activity_title!= null) {
                // A long press, not a tap, on the activity title resets the ad probabilities.
                view_tv_activity_title.setOnLongClickListener(new View.OnLongClickListener() {


                    @Override
                    public boolean onLongClick(View view) {
                        resetAdProbabilities();
                        // Returning true consumes the long press, so no ordinary click is sent
                        // afterwards.
                        return true;
                    }

                }
               );
            }
        }
        // Called last, once every field and listener is set, so init can rely on all of them.
        init();
    }

    @Override
    public void showShortToast(final String message) {
        // Posts to the main thread with no delay, so this can be called from a background thread.
        // The message is captured as final for the Runnable.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AppSettingActivity_.super.showShortToast(message);
            }

        }
        , 0L);
    }

    @Override
    public void showLongToast(final String message) {
        // Same reposting as showShortToast, but for the long toast.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AppSettingActivity_.super.showLongToast(message);
            }

        }
        , 0L);
    }

    public static AppSettingActivity_ .IntentBuilder intentBuilder(Context context) {
        return new AppSettingActivity_ .IntentBuilder(context);
    }

    public static AppSettingActivity_ .IntentBuilder intentBuilder(Fragment fragment) {
        return new AppSettingActivity_ .IntentBuilder(fragment);
    }

    @Override
    public <T >T getBean(Class<T> clazz) {
        // Unchecked cast of whatever was stored for the class. It returns null when nothing was
        // put for it.
        return ((T) beans.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans.put(clazz, bean);
    }

    // Runs on the UI thread after a 1200 ms delay.
    @Override
    public void showInteractionAd(final AdCallback callback) {
        // The string is the task id that UiThreadExecutor uses to identify this task, for example
        // to cancel it by id.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                AppSettingActivity_.super.showInteractionAd(callback);
            }

        }
        , 1200L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the current notifier only while injectFields registers this listener.
        // The previous notifier is restored afterwards, so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Runs before super.onCreate, so inputMethodManager and locationApp are already set when
        // the base onCreate runs.
        injectFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Routed through the setContentView override below, which fires viewNotifier and so binds
        // all the views.
        setContentView(R.layout.activity_app_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after super has inflated the layout, so findViewById can see the new
        // views.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this one request code is handled here. All other results go to super alone.
        if (requestCode == 4814) {
            handleSplashState(resultCode);
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type. A mismatch surfaces at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    /**
     * Builds the Intent for this activity. The Fragment form keeps the fragment so that a result
     * goes back to it.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<AppSettingActivity_ .IntentBuilder>
    {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, AppSettingActivity_ .class);
        }

        public IntentBuilder(Fragment fragment) {
            // The fragment's host activity serves as the Intent's context.
            super(fragment.getActivity(), AppSettingActivity_ .class);
            this.fragment = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch delivers the result to the fragment's onActivityResult.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    // An Activity context passes along any options set on the builder.
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive results, so the request code is
                    // dropped and the activity is started plainly.
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
