/*
 * Extends ChangePasswordActivity with AndroidAnnotations wiring. It injects the input method
 * service and the application instance, binds the layout's views by id, and attaches click, focus
 * and text listeners that forward to the parent's handlers. onCreate makes viewNotifier current so
 * that init_ registers this activity with it, then restores the previous notifier. The later
 * setContentView call fires viewNotifier, which runs onViewChanged and finally init(). The class
 * also keeps a per-activity bean map, offers an IntentBuilder to start the screen, and reposts
 * toast and interstitial-ad calls to the UI thread, the ad call after a 1200 ms delay.
 */
package com.velmeria.amj.ui.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePasswordActivity_
    extends ChangePasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_. Each setContentView override fires it, so
     * onViewChanged rebinds the view fields to the new content.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Per-activity bean store keyed by class. getBean returns null for a class that was never put,
     * and a second putBean for the same class replaces the first bean.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Starting point for opening this screen. For example, intent(ctx).startForResult(code) builds
     * an Intent whose target is ChangePasswordActivity_ itself.
     */
    public static ChangePasswordActivity_.IntentBuilder intent(Context context) {
        return new ChangePasswordActivity_.IntentBuilder(context);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Unchecked cast: the stored object is returned as T with no check here, so putBean must
        // have stored an instance that matches its key class.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after super.onCreate, so the parent's onCreate runs before any view field is
        // bound and sees those fields still null.
        setContentView(R.layout.activity_change_passowrd);
    }

    public final void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both fields are injected before super.onCreate, so the parent's onCreate can already use
        // them.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change rebinds every view field, attaches listeners to the new views and
        // calls init() again, so calling setContentView twice runs init() twice.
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
        switch (requestCode) {
            // Only this request code reaches handleSplashState; other codes go to super alone.
            case 4814:
                // Only resultCode is passed on; the returned Intent data is not forwarded to
                // handleSplashState.
                handleSplashState(resultCode);
                break;
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged find views through the HasViews interface. It returns null for an id
        // that is absent from the current layout, and the null checks below allow for that.
        return findViewById(id);
    }

    // Binds the layout's views and listeners once the content view is set.
    @Override
    public void onViewChanged(HasViews hasViews) {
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
        oldPasswordLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_account_hint));
        oldPasswordInput = ((EditText) hasViews.internalFindViewById(R.id.et_user_password));
        clearOldPasswordButton = hasViews.internalFindViewById(R.id.ll_clear_account);
        newPasswordLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_password_hint1));
        newPasswordInput = ((EditText) hasViews.internalFindViewById(R.id.et_new_password));
        clearNewPasswordButton = hasViews.internalFindViewById(R.id.ll_clear_password1);
        confirmButton = ((TextView) hasViews.internalFindViewById(R.id.bt_confirm_step));
        {
            // Each block below skips a view the layout lacks, so a missing id leaves that listener
            // unset instead of throwing.
            TextView view = notifyTitleView;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // A tap on the title, not on backView, triggers finishActivity().
                        ChangePasswordActivity_.this.finishActivity();
                    }

                }
                );
            }
        }
        {
            View view = closeView;
            if (view!= null) {
                // closeView and the three controls below all call onPasswordViewClick, and the
                // clicked view passed to it is the only clue to which one was tapped.
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePasswordActivity_.this.onPasswordViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = clearOldPasswordButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePasswordActivity_.this.onPasswordViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = clearNewPasswordButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePasswordActivity_.this.onPasswordViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = confirmButton;
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePasswordActivity_.this.onPasswordViewClick(view);
                    }

                }
                );
            }
        }
        {
            View view = oldPasswordInput;
            if (view!= null) {
                // The cast holds because this listener is attached only to the two EditText
                // fields.
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        ChangePasswordActivity_.this.onPasswordFocusChange(((EditText) view), hasFocus);
                    }

                }
                );
            }
        }
        {
            View view = newPasswordInput;
            if (view!= null) {
                view.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        ChangePasswordActivity_.this.onPasswordFocusChange(((EditText) view), hasFocus);
                    }

                }
                );
            }
        }
        {
            // The old-password field is looked up again by id, this time as a TextView. It is the
            // same view as oldPasswordInput, so this watcher and the focus listener above act on
            // one input.
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.et_user_password));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        ChangePasswordActivity_.this.onOldPasswordTextChanged(s);
                    }

                }
                );
            }
        }
        {
            TextView view = ((TextView) hasViews.internalFindViewById(R.id.et_new_password));
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable editable) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Mirrors the old-password watcher: each keystroke or setText on the
                        // new-password field reaches onNewPasswordTextChanged with the full
                        // current text.
                        ChangePasswordActivity_.this.onNewPasswordTextChanged(s);
                    }

                }
                );
            }
        }
        // Runs last, so init() sees every view bound and every listener attached.
        init();
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<ChangePasswordActivity_.IntentBuilder>
    {

        /**
         * Optional. When set, the launch goes through this fragment, so the result comes back to
         * it rather than to the starting activity.
         */
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A set fragment takes priority. Otherwise an Activity context uses ActivityCompat
            // with any options set earlier. Any other context, such as an application context,
            // starts the activity with no request code, so no result ever returns to the caller.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public void showShortToast(final String message) {
        // The parent implementation runs inside the posted task, so code on any thread can call
        // this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePasswordActivity_.super.showShortToast(message);
            }

        }
        , 0L);
    }

    @Override
    public void showLongToast(final String warning) {
        // Same UI-thread hand-off as showShortToast.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ChangePasswordActivity_.super.showLongToast(warning);
            }

        }
        , 0L);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // The named id lets the pending task be cancelled through UiThreadExecutor before it
        // fires. The parent call runs no sooner than 1200 ms after this method returns, on the UI
        // thread.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                ChangePasswordActivity_.super.showInteractionAd(callback);
            }

        }
        , 1200L);
    }

}
