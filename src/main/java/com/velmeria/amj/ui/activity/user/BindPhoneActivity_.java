/*
 * Binds the phone-binding screen's services, views and listeners onto BindPhoneActivity. onCreate
 * swaps in this instance's view-change notifier, fills the input-method manager and application
 * fields, runs the parent onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView variant fires the notifier, which calls onViewChanged to look up the views,
 * attach click, focus and text listeners and finally call init. A static intent builder starts the
 * screen, and the toast and ad overrides send the parent calls through the UI thread.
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

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BindPhoneActivity_
  extends BindPhoneActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{
  /**
   * Holds the listeners registered while it is the current notifier; notifyViewChanged on it calls
   * onViewChanged with this activity as the view source.
   */
  public final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * One bean per class: putBean with a class already present replaces the old entry, and getBean
   * for an absent class returns null.
   */
  public final Map<Class<?>, Object> beans_ = new HashMap();
  
  public final void initServices(Bundle savedInstanceState)
  {
    // The static register goes to whichever notifier is current, which is viewChangedNotifier_
    // only because onCreate swapped it in before calling this method.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // "input_method" is the value of Context.INPUT_METHOD_SERVICE, so the cast to
    // InputMethodManager holds.
    inputMethodManager = ((InputMethodManager)getSystemService("input_method"));
    locationApp = BaseLocationApplication_.getInstance();
  }
  
  @Override
  public <T> void putBean(Class<T> beanClass, T bean)
  {
    beans_.put(beanClass, bean);
  }
  
  @Override
  public <T> T getBean(Class<T> beanClass)
  {
    // The unchecked cast holds for entries stored through putBean, whose signature pairs the value
    // type with its class key.
    return (T)beans_.get(beanClass);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Any listener registered during initServices and the parent onCreate lands on this instance's
    // notifier; the previous one is restored afterwards so other instances keep their own.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    initServices(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The layout is set only after the notifier is restored, and the setContentView override below
    // then triggers onViewChanged, so views are bound and init runs here.
    setContentView(R.layout.activity_bind_phone);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    // Every overload notifies, so each later setContentView call looks the views up again,
    // reattaches the listeners and runs init again.
    viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return (T)findViewById(id);
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // A lookup returns null when the id is absent from the current layout, which is why each
    // listener below is attached only after a null check.
    searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
    searchView = hasViews.internalFindViewById(R.id.view_search_media);
    hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
    backView = hasViews.internalFindViewById(R.id.iv_activity_back);
    closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
    mineMenuImage = ((ImageView)hasViews.internalFindViewById(R.id.iv_mine_menu));
    notifyTitleView = ((TextView)hasViews.internalFindViewById(R.id.tv_pager_title));
    searchHintView = ((TextView)hasViews.internalFindViewById(R.id.tv_search_media));
    notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
    notifyContentView = ((TextView)hasViews.internalFindViewById(R.id.tv_notify_content));
    notifyActionView = ((TextView)hasViews.internalFindViewById(R.id.tv_notify_confirm));
    downloadProgressBar = ((NumberProgressBar)hasViews.internalFindViewById(R.id.pb_download_progress));
    bannerContainer = ((ViewGroup)hasViews.internalFindViewById(R.id.rl_banner_container));
    phoneHint = ((TextView)hasViews.internalFindViewById(R.id.tv_phone_hint));
    phoneInput = ((EditText)hasViews.internalFindViewById(R.id.et_bind_phone));
    clearPhoneButton = hasViews.internalFindViewById(R.id.ll_clear_phone);
    confirmButton = ((TextView)hasViews.internalFindViewById(R.id.bt_confirm_step));
    // Tapping the title finishes the screen directly instead of going through handleClick.
    if (notifyTitleView != null) {
      notifyTitleView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          finishActivity();
        }
      });
    }
    if (closeView != null) {
      closeView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The close, clear and confirm views all forward to handleClick, which receives the
          // clicked view itself.
          handleClick(view);
        }
      });
    }
    if (clearPhoneButton != null) {
      clearPhoneButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          handleClick(view);
        }
      });
    }
    if (confirmButton != null) {
      confirmButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          handleClick(view);
        }
      });
    }
    if (phoneInput != null) {
      phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
          // The cast holds because this listener is set only on phoneInput.
          onPhoneFocusChange((EditText)v, hasFocus);
        }
      });
    }
    // Same id as phoneInput, looked up again as a TextView; only onTextChanged is forwarded and
    // the other two callbacks do nothing.
    TextView textView1 = (TextView)hasViews.internalFindViewById(R.id.et_bind_phone);
    if (textView1 != null) {
      textView1.addTextChangedListener(new TextWatcher()
      {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
          onPhoneTextChanged(s);
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        @Override
        public void afterTextChanged(Editable s) {}
      });
    }
    // Runs last, once every view field is assigned and every listener attached.
    init();
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only this request code reaches handleSplashState. Other results get only the base class handling.
    switch (requestCode) {
    case 4814: 
      handleSplashState(resultCode);
    }
  }
  
  public static class IntentBuilder_
    extends org.androidannotations.api.builder.ActivityIntentBuilder<BindPhoneActivity_.IntentBuilder_>
  {
    /**
     * When set, the screen is started from this fragment so the result comes back to it.
     */
    public Fragment fragment_;
    
    public IntentBuilder_(Context context)
    {
      super(context, BindPhoneActivity_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // A fragment takes priority; an activity context starts for result with any stored options;
      // any other context falls back to a plain start, where the request code is not used.
      if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode);
      } else if ((context instanceof Activity)) {
        ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent);
      }
      return new PostActivityStarter(context);
    }
  }
  
  /**
   * Entry point for callers, e.g. intent(context).startForResult(code).
   */
  public static IntentBuilder_ intent(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  @Override
  public void showShortToast(final String msg)
  {
    // Runs the parent toast on the UI thread with no delay, so callers on a background thread can
    // use it.
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        BindPhoneActivity_.super.showShortToast(msg);
      }
    }, 0L);
  }
  
  @Override
  public void showLongToast(final String msg)
  {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        BindPhoneActivity_.super.showLongToast(msg);
      }
    }, 0L);
  }
  
  // Runs on the UI thread after a 1.2 s delay.
  @Override
  public void showInteractionAd(final AdManager.AdCallback callback)
  {
    // The task carries an id, which lets UiThreadExecutor.cancelAll with that id drop it while it
    // is still pending.
    org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable()
    {
      @Override
      public void run()
      {
        BindPhoneActivity_.super.showInteractionAd(callback);
      }
    }, 1200L);
  }
}
