/*
 * Subclass of UserLoginWithPasswordActivity that uses the AndroidAnnotations runtime to inject its
 * dependencies, bind the password-login layout's views and route their events into the parent's
 * handler methods. onCreate installs this instance's notifier and runs init2, which registers the
 * activity as view listener and fills the input-method and application fields; it then sets the
 * layout. setContentView fires notifyViewChanged, which calls onViewChanged to look up the views,
 * attach click, focus and text listeners, and finally call init. Toast and ad methods are
 * re-posted onto the UI thread, and the nested IntentBuilder launches this activity from a Context
 * or a support Fragment.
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
import com.velmeria.amj.global.BaseLocationApplication_;
import com.velmeria.amj.ui.view.AnimCheckBox;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserLoginWithPasswordActivity_ extends UserLoginWithPasswordActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Notifier owned by this instance; listeners registered while it is the current notifier receive
   * the notifyViewChanged calls made by the setContentView overrides.
   */
  public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Per-activity bean store behind putBean and getBean, keyed by class, so it holds at most one
   * bean per class.
   */
  public final Map<Class<?>, Object> beans = new HashMap<>();

  /**
   * Returns a builder whose intent targets this subclass, so an activity launched through it gets
   * the view binding below.
   */
  public static UserLoginWithPasswordActivity_.IntentBuilder intent(Context context) {
    return new UserLoginWithPasswordActivity_.IntentBuilder(context);
  }

  /**
   * The builder uses the fragment's host activity as its context and keeps the fragment, so
   * startForResult delivers the result to the fragment.
   */
  public static UserLoginWithPasswordActivity_.IntentBuilder intent(Fragment supportFragment) {
    return new UserLoginWithPasswordActivity_.IntentBuilder(supportFragment);
  }

  /**
   * Static helper used by the title click listener to call finishActivity on the given instance.
   */
  public static void callSuperOnBack(
      UserLoginWithPasswordActivity_ unitactivity_) {
    unitactivity_.finishActivity();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in this instance's notifier first makes the registerOnViewChangedListener call
    // inside init2 attach to onViewChangedNotifier_ rather than to whatever notifier was current;
    // the previous notifier is restored once super.onCreate returns.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate, so inputMethodManager and locationApp are already set while the
    // parent's onCreate runs.
    init2(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView below, which notifies onViewChanged; the view
    // fields stay null until this point.
    setContentView(R.layout.activity_phone_password_login);
  }

  /**
   * Must run while onViewChangedNotifier_ is the installed notifier, as onCreate arranges, or the
   * listener registration lands on another notifier.
   */
  public final void init2(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    locationApp = BaseLocationApplication_.getInstance();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies only after the parent has inflated the content, so onViewChanged can
    // find the new views; calling setContentView again rebinds every field and adds the listeners
    // and text watchers a second time.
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
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 4814 passes only the result code to handleSplashState, and 5889 passes both
    // code and data to onActivityResult2; any other code gets only the parent's handling.
    switch (requestCode) {
      case 4814:
        handleSplashState(resultCode);
        break;
      case 5889:
        onActivityResult2(resultCode, data);
        break;
      default:
        break;
    }
  }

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
    accountLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_account_hint));
    accountInput = ((EditText) hasViews.internalFindViewById(R.id.et_user_account));
    accountClearButton = hasViews.internalFindViewById(R.id.ll_clear_account);
    passwordLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_password_hint1));
    passwordInput = ((EditText) hasViews.internalFindViewById(R.id.et_account_password1));
    passwordClearButton = hasViews.internalFindViewById(R.id.ll_clear_password1);
    loginButton = ((TextView) hasViews.internalFindViewById(R.id.bt_login_local));
    wechatLoginIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_login_wechat));
    inviteLayout = hasViews.internalFindViewById(R.id.ll_invite_user);
    inviteTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_text));
    wechatLoginLayout = hasViews.internalFindViewById(R.id.ll_agree_privacy);
    agreeCheckBox = ((AnimCheckBox) hasViews.internalFindViewById(R.id.cb_agree_privacy));
    agreementText = ((TextView) hasViews.internalFindViewById(R.id.tv_agree_privacy));
    // The register link is needed only for its click listener, so it is held in a local rather
    // than a field.
    View view_tt_v_hb_tuo_zhu_ce = hasViews.internalFindViewById(R.id.tv_user_register);
    if (notifyTitleView != null) {
      // Tapping the title finishes through callSuperOnBack, while the close icon goes to
      // onBackClick.
      notifyTitleView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          UserLoginWithPasswordActivity_.callSuperOnBack(UserLoginWithPasswordActivity_.this);
        }
      }
      );
    }
    if (inviteLayout != null) {
      inviteLayout.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          UserLoginWithPasswordActivity_.this.openInvite();
        }
      }
      );
    }
    if (closeView != null) {
      closeView.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          UserLoginWithPasswordActivity_.this.onBackClick();
        }
      }
      );
    }
    if (accountClearButton != null) {
      accountClearButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          UserLoginWithPasswordActivity_.this.clearAccount();
        }
      }
      );
    }
    if (passwordClearButton != null) {
      passwordClearButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          UserLoginWithPasswordActivity_.this.clearPassword();
        }
      }
      );
    }
    if (view_tt_v_hb_tuo_zhu_ce != null) {
      view_tt_v_hb_tuo_zhu_ce.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          UserLoginWithPasswordActivity_.this.openRegister();
        }
      }
      );
    }
    if (loginButton != null) {
      loginButton.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          UserLoginWithPasswordActivity_.this.onPasswordLoginClick();
        }
      }
      );
    }
    if (wechatLoginIcon != null) {
      wechatLoginIcon.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          UserLoginWithPasswordActivity_.this.onWechatLoginClick();
        }
      }
      );
    }
    if (accountInput != null) {
      // The account and password fields share onInputFocusChanged; the handler receives the
      // EditText itself and tells the two apart by its id.
      accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {


        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          UserLoginWithPasswordActivity_.this.onInputFocusChanged(((EditText) view), hasFocus);
        }
      }
      );
    }
    if (passwordInput != null) {
      passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {


        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          UserLoginWithPasswordActivity_.this.onInputFocusChanged(((EditText) view), hasFocus);
        }
      }
      );
    }
    // Looks up the account view a second time, as a TextView, to attach a watcher. Only
    // onTextChanged forwards, passing the text after each edit; for example, typing one character
    // into an empty field passes a one-character sequence.
    TextView view_tt_v_hb_ming = (TextView) hasViews.internalFindViewById(R.id.et_user_account);
    if (view_tt_v_hb_ming != null) {
      view_tt_v_hb_ming.addTextChangedListener(new TextWatcher() {


        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          UserLoginWithPasswordActivity_.this.onAccountTextChanged(s);
        }
      }
      );
    }
    // Same pattern for the password field, forwarding to onPasswordTextChanged.
    TextView view_tt_v_hb_mima = (TextView) hasViews.internalFindViewById(R.id.et_account_password1);
    if (view_tt_v_hb_mima != null) {
      view_tt_v_hb_mima.addTextChangedListener(new TextWatcher() {


        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          UserLoginWithPasswordActivity_.this.onPasswordTextChanged(s);
        }
      }
      );
    }
    init();
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans.put(clazz, bean);
  }

  @Override
  public <T> T getBean(Class<T> clazz) {
    // Unchecked cast; returns null when no bean was put for the class.
    return ((T) beans.get(clazz));
  }

  @Override
  public void showShortToast(final String message) {
    // Posts the parent's toast onto the UI thread with no delay and an empty task id, so callers
    // on background threads can use it.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        UserLoginWithPasswordActivity_.super.showShortToast(message);
      }
    }
    , 0);
  }

  @Override
  public void showLongToast(final String message) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        UserLoginWithPasswordActivity_.super.showLongToast(message);
      }
    }
    , 0);
  }

  @Override
  public void showInteractionAd(final com.velmeria.ad.AdManager.AdCallback callback) {
    // Shows the parent's interaction ad 1200 ms later on the UI thread; the task id lets pending
    // runs be cancelled together through UiThreadExecutor.cancelAll.
    org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

      @Override
      public void run() {
        UserLoginWithPasswordActivity_.super.showInteractionAd(callback);
      }
    }
    , 1200);
  }

  /**
   * Builds an intent for this subclass; fragment stays null unless the builder was created from a
   * Fragment.
   */
  public static class IntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<UserLoginWithPasswordActivity_.IntentBuilder> {

    public Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, UserLoginWithPasswordActivity_.class);
    }

    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), UserLoginWithPasswordActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      // The returned starter wraps the context for follow-up calls such as transition animations.
      return new PostActivityStarter(context);
    }
  }

}
