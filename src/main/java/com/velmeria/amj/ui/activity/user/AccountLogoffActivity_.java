/*
 * Adds view binding and listener wiring to AccountLogoffActivity, along with intent building and
 * bean storage. During onCreate it routes view-change listener registration into its own notifier.
 * setContentView then fires that notifier, which calls onViewChanged to look up each view by id,
 * attach click, focus and text listeners that forward to the parent's handlers, and finally call
 * init(). Toast and interstitial-ad calls are re-posted through UiThreadExecutor, and results for
 * request code 4814 go to handleSplashState.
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
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountLogoffActivity_ extends AccountLogoffActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives the listener registered in initFields, and is fired directly by each setContentView
     * overload.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * Backs getBean and putBean, keyed by class; a second put for the same class replaces the
     * first, and a class never put yields null.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<>();

    /**
     * Launch entry point; the builder's intent targets this subclass, so the binding and wiring
     * below run for the started screen.
     */
    public static AccountLogoffActivity_.IntentBuilder intentBuilder(Context context) {
        return new AccountLogoffActivity_.IntentBuilder(context);
    }

    /**
     * Unchecked cast to the caller's expected type; a wrong type surfaces as a ClassCastException
     * where the result is assigned, and an id absent from the layout returns null.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) (super.findViewById(id)));
    }

    /**
     * Runs after each setContentView: fields are bound first, then listeners are attached, then
     * init() is called, so init() runs with the views already in place.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        // These first lookups fill fields declared higher in the hierarchy; any id missing from
        // this layout leaves its field null.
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
        accountHint = ((TextView) hasViews.internalFindViewById(R.id.tv_account_hint));
        accountInput = ((EditText) hasViews.internalFindViewById(R.id.et_user_account));
        clearAccountButton = ((View) hasViews.internalFindViewById(R.id.ll_clear_account));
        passwordHint = ((TextView) hasViews.internalFindViewById(R.id.tv_password_hint1));
        passwordInput = ((EditText) hasViews.internalFindViewById(R.id.et_account_password1));
        clearPasswordButton = ((View) hasViews.internalFindViewById(R.id.ll_clear_password1));
        confirmButton = ((TextView) hasViews.internalFindViewById(R.id.bt_confirm_step));
        // Each listener is attached only if its view was found, so a layout without one of these
        // ids does not crash here; the parent's handlers still expect the views to be present.
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AccountLogoffActivity_.this.onPagerTitleClick();
                }

            });
        }
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AccountLogoffActivity_.this.handleClick(view);
                }

            });
        }
        if (clearAccountButton != null) {
            clearAccountButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AccountLogoffActivity_.this.handleClick(view);
                }

            });
        }
        if (clearPasswordButton != null) {
            clearPasswordButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AccountLogoffActivity_.this.handleClick(view);
                }

            });
        }
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AccountLogoffActivity_.this.handleClick(view);
                }

            });
        }
        if (accountInput != null) {
            accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                public void onFocusChange(View view, boolean hasFocus) {
                    AccountLogoffActivity_.this.onInputFocusChange(((EditText) view), hasFocus);
                }

            });
        }
        if (passwordInput != null) {
            passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {


                public void onFocusChange(View view, boolean hasFocus) {
                    AccountLogoffActivity_.this.onInputFocusChange(((EditText) view), hasFocus);
                }

            });
        }
        // The account field is looked up again as a TextView to attach the watcher; it is the same
        // view as accountInput, and only onTextChanged forwards, so the parent sees every edit,
        // including setText calls.
        TextView textView_et_user_account = ((TextView) hasViews.internalFindViewById(R.id.et_user_account));
        if (textView_et_user_account!= null) {
            textView_et_user_account.addTextChangedListener(new TextWatcher() {


                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    AccountLogoffActivity_.this.onAccountTextChanged(s);
                }

            });
        }
        TextView textView_et_account_password1 = ((TextView) hasViews.internalFindViewById(R.id.et_account_password1));
        if (textView_et_account_password1!= null) {
            textView_et_account_password1.addTextChangedListener(new TextWatcher() {


                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    AccountLogoffActivity_.this.onPasswordTextChanged(s);
                }

            });
        }
        init();
    }

    /**
     * Toasts are posted to the UI thread with no delay, so the parent's handlers can request them
     * without being on that thread.
     */
    @Override
    public void showShortToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AccountLogoffActivity_.super.showShortToast(msg);
            }

        }, 0);
    }

    @Override
    public void showLongToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AccountLogoffActivity_.super.showLongToast(msg);
            }

        }, 0);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass_) {
        return ((T) beanMap.get(beanClass_));
    }

    /**
     * The parent's interstitial ad is shown on the UI thread after a 1200 ms delay, registered
     * under the given task id.
     */
    @Override
    public void showInteractionAd(final AdManager.AdCallback adCallback) {
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            public void run() {
                AccountLogoffActivity_.super.showInteractionAd(adCallback);
            }

        }, 1200L);
    }

    /**
     * The parent's handling runs first; only request code 4814 gets extra handling, with the
     * result code passed on to handleSplashState.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public <T> void putBean(Class<T> beanClass_, T bean) {
        beanMap.put(beanClass_, bean);
    }

    /**
     * Swaps in this activity's notifier so that the registration in initFields lands there, then
     * restores the previous notifier after super.onCreate. Setting the layout afterwards fires
     * viewNotifier directly, which binds the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_account_logoff);
    }

    /**
     * Registers this activity for view changes and fills the input-method manager and application
     * fields before the parent's onCreate runs.
     */
    public final void initFields(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
    }

    /**
     * All three setContentView overloads notify after the content is set, so replacing the content
     * rebinds every view, reattaches the listeners and calls init() again.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Builds the intent for this class; a fragment, when set, receives the result instead of the
     * context.
     */
    public static class IntentBuilder
            extends org.androidannotations.api.builder.ActivityIntentBuilder<AccountLogoffActivity_.IntentBuilder> {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, AccountLogoffActivity_.class);
        }

        /**
         * With a fragment set, the result returns to that fragment. Otherwise an Activity context
         * starts for result with any stored options, and any other context starts the activity
         * plainly, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
