/*
 * Adds view binding, listener wiring, a bean map, main-thread dispatch and a launch builder on top
 * of UserRegisterWithPasswordActivity. onCreate makes this instance's notifier current around init
 * and super.onCreate, then sets the registration layout. Every setContentView override fires that
 * notifier, which calls onViewChanged to look up the views, attach click, focus and text
 * listeners, and then run the parent's no-arg init. Toast and interstitial-ad calls are re-posted
 * through UiThreadExecutor, the ad after a 1200 ms delay. Results with request code 4814 go to
 * handleSplashState, and IntentBuilder_ starts the screen from a fragment, an activity or a plain
 * context.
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
import android.widget.RadioGroup;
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

/**
 * HasViews is met by plain findViewById, BeanHolder by the beans_ map, and OnViewChangedListener
 * by onViewChanged, which the notifier calls once content is set.
 */
public final class UserRegisterWithPasswordActivity_ extends UserRegisterWithPasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Belongs to this activity alone; listeners registered while it is the current notifier are
     * attached here, and notifyViewChanged on it drives onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so putBean with a class already present replaces the earlier bean, and
     * getBean for a class never stored returns null.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Entry point for opening this screen, e.g. intent(ctx).start() or
     * intent(ctx).startForResult(code).
     */
    public static UserRegisterWithPasswordActivity_.IntentBuilder_ intent(Context context) {
        return new UserRegisterWithPasswordActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so
        // registerOnViewChangedListener inside init, and any registration made during
        // super.onCreate, attaches to this activity rather than to whatever was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back so later listener registrations elsewhere are not tied to
        // this activity.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so onViewChanged binds views and listeners here, after
        // super.onCreate has finished.
        setContentView(R.layout.activity_phone_password_register);
    }

    /**
     * Runs before super.onCreate, so inputMethodManager and locationApp are already set when the
     * parent's onCreate runs.
     */
    public final void init(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the layout lacks the id, which is why onViewChanged null-checks every
        // view before giving it a listener.
        return findViewById(id);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        // The unchecked cast holds only if the bean was stored with putBean under its own class; a
        // missing key returns null, not an exception.
        return (T) beans_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void showShortToast(final String message) {
        // Hands the parent call to UiThreadExecutor with no delay, so the toast is shown on the
        // main thread even when called from a worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserRegisterWithPasswordActivity_.super.showShortToast(message);
            }
        }, 0L);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content-setting path fires the notifier, so views and listeners are bound again
        // whenever the content is replaced.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void showLongToast(final String tip) {
        // Same main-thread hand-off as showShortToast, for the long toast.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UserRegisterWithPasswordActivity_.super.showLongToast(tip);
            }
        }, 0L);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // Posted with a 1200 ms delay under its own task id, so the parent's ad call runs on the
        // main thread shortly after this returns, not immediately.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                UserRegisterWithPasswordActivity_.super.showInteractionAd(callback);
            }
        }, 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first; only request code 4814 is acted on here, and any
        // other code is left to the parent alone.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case  4814 :
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled straight from the layout; an id missing from it leaves its field null,
        // and a view of another type makes the cast throw ClassCastException.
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
        accountHint = ((TextView) hasViews.internalFindViewById(R.id.tv_account_hint));
        // accountInput and accountText below are the same view fetched twice: as EditText for the
        // focus listener and as TextView for the text watcher.
        this.accountInput = ((EditText) hasViews.internalFindViewById(R.id.et_user_account));
        this.clearAccountView = hasViews.internalFindViewById(R.id.ll_clear_account);
        passwordHint1 = ((TextView) hasViews.internalFindViewById(R.id.tv_password_hint1));
        this.password1Input = ((EditText) hasViews.internalFindViewById(R.id.et_account_password1));
        this.clearPassword1View = hasViews.internalFindViewById(R.id.ll_clear_password1);
        passwordHint2 = ((TextView) hasViews.internalFindViewById(R.id.tv_password_hint2));
        this.password2Input = ((EditText) hasViews.internalFindViewById(R.id.et_account_password2));
        this.clearPassword2View = hasViews.internalFindViewById(R.id.ll_clear_password2);
        this.confirmButton = ((TextView) hasViews.internalFindViewById(R.id.bt_confirm_step));
        inviteCodeInput = ((TextView) hasViews.internalFindViewById(R.id.et_invite_code));
        nickNameView = ((TextView) hasViews.internalFindViewById(R.id.et_nick_name));
        sexRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.rg_user_sex));
        final TextView accountText = ((TextView) hasViews.internalFindViewById(R.id.et_user_account));
        final TextView password1Text = ((TextView) hasViews.internalFindViewById(R.id.et_account_password1));
        final TextView password2Text = ((TextView) hasViews.internalFindViewById(R.id.et_account_password2));
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids just skips that handler.
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterWithPasswordActivity_.this.onPagerTitleClick();
                }
            });
        }
        // Close, the three clear buttons and confirm all call the shared onClick(view), which has
        // to tell them apart by the view it receives.
        if (closeView!= null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterWithPasswordActivity_.this.onClick(view);
                }
            });
        }
        if (clearAccountView!= null) {
            clearAccountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterWithPasswordActivity_.this.onClick(view);
                }
            });
        }
        if (clearPassword1View!= null) {
            clearPassword1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterWithPasswordActivity_.this.onClick(view);
                }
            });
        }
        if (clearPassword2View!= null) {
            clearPassword2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterWithPasswordActivity_.this.onClick(view);
                }
            });
        }
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserRegisterWithPasswordActivity_.this.onClick(view);
                }
            });
        }
        // The three input fields share onInputFocusChanged; the cast to EditText holds because
        // these listeners are set only on the EditText fields.
        if (accountInput!= null) {
            accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    UserRegisterWithPasswordActivity_.this.onInputFocusChanged(((EditText) view), hasFocus);
                }
            });
        }
        if (password1Input!= null) {
            password1Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    UserRegisterWithPasswordActivity_.this.onInputFocusChanged(((EditText) view), hasFocus);
                }
            });
        }
        if (password2Input!= null) {
            password2Input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    UserRegisterWithPasswordActivity_.this.onInputFocusChanged(((EditText) view), hasFocus);
                }
            });
        }
        if (accountText!= null) {
            // Only onTextChanged forwards, passing the field's full current text on each change,
            // including changes made by setText.
            accountText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence sequence, int i, int j, int k) {
                    UserRegisterWithPasswordActivity_.this.onAccountChanged(sequence);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        if (password1Text!= null) {
            password1Text.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence sequence, int i, int j, int k) {
                    UserRegisterWithPasswordActivity_.this.onPassword1Changed(sequence);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        if (password2Text!= null) {
            password2Text.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence sequence, int i, int j, int k) {
                    UserRegisterWithPasswordActivity_.this.onPassword2Changed(sequence);
                }

                @Override
                public void beforeTextChanged(CharSequence sequence, int i, int j, int k) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        // The parent's no-arg init runs last, after every view and listener above is in place, so
        // it can rely on them.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserRegisterWithPasswordActivity_.IntentBuilder_>
    {

        /**
         * When set, startForResult launches from this fragment, so the result reaches the
         * fragment's onActivityResult instead of the activity's.
         */
        public Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserRegisterWithPasswordActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: fragment, then an Activity context with the stored options,
            // then a plain start.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so the screen is started
                    // normally and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain a post-start step on the same context.
            return new PostActivityStarter(context);
        }

    }

}
