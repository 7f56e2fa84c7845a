/*
 * Adds view binding, bean storage, UI-thread dispatch and an intent builder on top of
 * ChangeNickNameActivity. onCreate installs this activity's notifier, registers the activity with
 * it and sets the system services before the base onCreate runs, then loads the nickname layout.
 * Each setContentView fires onViewChanged, which looks up the views, attaches click, focus and
 * text listeners that forward to base-class handlers, and finally calls init. Toast and ad calls
 * are rescheduled onto the UI thread before they reach the base methods.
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

public final class ChangeNickNameActivity_ extends ChangeNickNameActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the view-changed listeners registered while onCreate has it installed. Each
     * setContentView notifies it, which leads to onViewChanged.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are keyed by their class, so there is one object per class. A later putBean for the
     * same class replaces the earlier one.
     */
    public final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate, so inputMethodManager and locationApp are already set when the
     * base onCreate runs.
     */
    public final void initServices(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        locationApp = BaseLocationApplication_.getInstance();
    }

    /**
     * Starting point for opening this screen: the returned builder's intent already targets
     * ChangeNickNameActivity_.
     */
    public static IntentBuilder intent(Context context)
    {
        return new IntentBuilder(context);
    }

    @Override
    public <T> T getBean(Class<T> class1)
    {
        // Returns null when nothing was stored for the class. The cast is unchecked, so a stored
        // object of the wrong type only fails where the caller uses the result.
        return (T) beans_.get(class1);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        // Lets onViewChanged look views up through the HasViews interface. A view missing from the
        // current layout comes back as null.
        return findViewById(i);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only results for request code 4814 reach handleSplashState. Every other code stops at the
        // superclass.
        if (i == 4814)
        {
            handleSplashState(j);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier installs onViewChangedNotifier_ and returns the previous notifier.
        // Because of this, the registerOnViewChangedListener call inside initServices attaches
        // this activity to its own notifier.
        OnViewChangedNotifier onviewchangednotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initServices(bundle);
        super.onCreate(bundle);
        // Puts the previous notifier back, so later registrations elsewhere don't land on this
        // activity's notifier.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier_);
        // The layout is loaded after super.onCreate. Through the setContentView override below,
        // this triggers onViewChanged, so the view fields and init are only ready from this point
        // on.
        setContentView(R.layout.activity_change_nickname);
    }

    @Override
    public <T> void putBean(Class<T> class1, T obj)
    {
        beans_.put(class1, obj);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifying only after the layout is set means onViewChanged finds the new views. The two
        // other overloads follow the same order.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void showLongToast(String message)
    {
        // Delegates through super to skip this override, which would otherwise call itself. Even
        // with a 0 ms delay the toast goes through the UI-thread scheduler, so callers on a
        // background thread can use it.
        UiThreadExecutor.runTask("", new Runnable()
        {

            @Override
            public void run()
            {
                ChangeNickNameActivity_.super.showLongToast(message);
            }
        }, 0L);
    }

    @Override
    public void showInteractionAd(AdCallback adcallback)
    {
        // Runs the base ad call on the UI thread 1200 ms later. The string id tags the scheduled
        // task.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable()
        {

            @Override
            public void run()
            {
                ChangeNickNameActivity_.super.showInteractionAd(adcallback);
            }
        }, 1200L);
    }

    @Override
    public void showShortToast(String message)
    {
        // Uses the same UI-thread dispatch as showLongToast, for the short toast.
        UiThreadExecutor.runTask("", new Runnable()
        {

            @Override
            public void run()
            {
                ChangeNickNameActivity_.super.showShortToast(message);
            }
        }, 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Any of these lookups may be null if the layout lacks the id. The listener blocks below
        // check for null before attaching.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView)hasViews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = (TextView)hasViews.internalFindViewById(R.id.tv_pager_title);
        searchHintView = (TextView)hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView)hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView)hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar)hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup)hasViews.internalFindViewById(R.id.rl_banner_container);
        hintText = (TextView)hasViews.internalFindViewById(R.id.tv_nickname_hint);
        nickNameInput = (EditText)hasViews.internalFindViewById(R.id.et_change_nickname);
        clearButton = hasViews.internalFindViewById(R.id.ll_clear_nickname);
        confirmButton = (TextView)hasViews.internalFindViewById(R.id.bt_confirm_step);
        if (notifyTitleView != null)
        {
            // A click on the title view closes the screen through finishActivity.
            notifyTitleView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    finishActivity();
                }
            });
        }
        if (closeView != null)
        {
            // closeView, clearButton and confirmButton share one handler, onClick2. It receives
            // the clicked view and can tell the three apart by id.
            closeView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onClick2(view);
                }
            });
        }
        if (clearButton != null)
        {
            clearButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onClick2(view);
                }
            });
        }
        if (confirmButton != null)
        {
            confirmButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onClick2(view);
                }
            });
        }
        if (nickNameInput != null)
        {
            // Forwards each focus gain and loss, with the view cast back to EditText.
            nickNameInput.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View view, boolean flag)
                {
                    onNickNameFocusChange((EditText)view, flag);
                }
            });
        }
        // The nickname field is looked up a second time, as a TextView, to attach a text watcher.
        // onTextChanged passes the whole current text, so typing "b" after "a" hands "ab" to
        // onNickNameTextChanged.
        TextView textview = (TextView)hasViews.internalFindViewById(R.id.et_change_nickname);
        if (textview != null)
        {
            textview.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                    onNickNameTextChanged(charsequence);
                }

            });
        }
        // Called last, so init sees every field and listener already in place.
        init();
    }


    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        public Fragment fragment;

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // A fragment, when set, takes priority and gets the result callback. Otherwise an
            // Activity context starts the screen for a result, passing any stored options.
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, i);
            } else
            if ((context instanceof Activity))
            {
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
            } else
            {
                // A non-Activity context can't receive results here, so the request code is
                // dropped and the screen is started normally.
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder(Context context)
        {
            // Fixes the target class, so the intent opens this subclass rather than the base
            // activity.
            super(context, ChangeNickNameActivity_.class);
        }
    }

}
