/*
 * Subclass of AgreementListActivity that fills in its fields, views and click handlers through the
 * AndroidAnnotations runtime. onCreate swaps in this instance's own view notifier, injects the
 * input method manager and application instance, runs the parent's onCreate, restores the previous
 * notifier, then sets the layout. Each setContentView override fires viewNotifier, which calls
 * onViewChanged to bind views, attach click listeners and finally call init(). Interaction ads are
 * deferred on the UI thread, and IntentBuilder launches the screen.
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

public final class AgreementListActivity_ extends AgreementListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public AgreementListActivity_()
    {
        viewNotifier = new OnViewChangedNotifier();
        beans = new HashMap<>();
    }

    /**
     * Starting point for launching this screen; configure the returned builder, then start it.
     */
    public static IntentBuilder intentBuilder(Context context)
    {
        return new IntentBuilder(context);
    }

    /**
     * Static bridge so the delayed Runnable in showInteractionAd can reach the parent
     * implementation without calling this override again.
     */
    public static void callSuperRequestInteractionAd(AgreementListActivity_ activity, AdManager.AdCallback callback)
    {
        activity.superRequestInteractionAd(callback);
    }

    /**
     * Static bridge used by the title click listener to call onPagerTitleClick.
     */
    public static void callOnPagerTitleClicked(AgreementListActivity_ activity)
    {
        activity.onPagerTitleClick();
    }

    /**
     * Lets the notifier look views up on this activity; the result is null when the current layout
     * has no view with that id.
     */
    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    /**
     * Must run while viewNotifier is the current notifier so that registering `this` attaches it
     * to this instance's notifier; onCreate sets up that order.
     */
    public final void initFields(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The literal "input_method" is the same key as Context.INPUT_METHOD_SERVICE.
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public <T> T getBean(Class<T> class1)
    {
        // Unchecked cast of whatever was stored under the class key; a class never passed to
        // putBean yields null.
        return (T) beans.get(class1);
    }

    /**
     * Returns at once; the parent's ad request runs only after the delay.
     */
    @Override
    public void showInteractionAd(AdManager.AdCallback adcallback)
    {
        // Delays the ad request on the UI thread by 1200 ms
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

            @Override
            public void run()
            {
                // Goes through the bridge to super.showInteractionAd; calling showInteractionAd
                // here would schedule another delayed task instead of showing the ad.
                AgreementListActivity_.callSuperRequestInteractionAd(AgreementListActivity_.this, adcallback);
            }
        }, 1200L);
    }

    @Override
    public void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Only results for request code 4814 are forwarded, with the result code passed to
        // handleSplashState; any other request code gets only the parent's handling.
        if (i == 4814)
        {
            handleSplashState(j);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Makes viewNotifier current for the duration of initFields and super.onCreate, keeping
        // the previous notifier so it can be put back.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initFields(bundle);
        super.onCreate(bundle);
        // Restored before setContentView; notification then goes through the viewNotifier field
        // directly, so onViewChanged still fires.
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.activity_agreement_list);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Every field lookup may store null if the layout lacks that id; later code must tolerate
        // null views.
        searchLayout = hasviews.internalFindViewById(R.id.ll_search_root);
        searchView = hasviews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasviews.internalFindViewById(R.id.fl_pager_title);
        backView = hasviews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasviews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView)hasviews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = (TextView)hasviews.internalFindViewById(R.id.tv_pager_title);
        searchHintView = (TextView)hasviews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasviews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView)hasviews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView)hasviews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar)hasviews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup)hasviews.internalFindViewById(R.id.rl_banner_container);
        // These five views are kept only as locals, because they are used just to attach click
        // listeners.
        View view6 = hasviews.internalFindViewById(R.id.tv_user_statement);
        View view = hasviews.internalFindViewById(R.id.tv_privacy_statement);
        View view1 = hasviews.internalFindViewById(R.id.tv_exemption_statement);
        View view2 = hasviews.internalFindViewById(R.id.tv_copyright_statement);
        View view3 = hasviews.internalFindViewById(R.id.fl_activity_close);
        TextView textview = notifyTitleView;
        // Each listener is attached only when its view exists, so a layout missing an id silently
        // loses that action instead of throwing.
        if (textview != null)
        {
            textview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    AgreementListActivity_.callOnPagerTitleClicked(AgreementListActivity_.this);
                }
            });
        }
        if (view6 != null)
        {
            view6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    AgreementListActivity_.this.openUserAgreement();
                }
            });
        }
        if (view != null)
        {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    AgreementListActivity_.this.openPrivacyPolicy();
                }
            });
        }
        if (view1 != null)
        {
            view1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    AgreementListActivity_.this.openDisclaimer();
                }
            });
        }
        if (view2 != null)
        {
            view2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    AgreementListActivity_.this.openCopyrightNotice();
                }
            });
        }
        if (view3 != null)
        {
            view3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view7)
                {
                    AgreementListActivity_.this.closePage();
                }
            });
        }
        // Runs last, after every view field and listener is in place, and again each time
        // setContentView fires the notifier.
        init();
    }

    @Override
    public <T> void putBean(Class<T> class1, T obj)
    {
        beans.put(class1, obj);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Notifying after the parent has set the content means internalFindViewById sees the new
        // view tree.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewNotifier.notifyViewChanged(this);
    }

    /**
     * Reaches the parent's showInteractionAd directly, skipping the 1200 ms delay added by this
     * class's override.
     */
    private void superRequestInteractionAd(AdManager.AdCallback callback)
    {
        super.showInteractionAd(callback);
    }

    public final OnViewChangedNotifier viewNotifier;
    public final Map<Class<?>, Object> beans;

    /**
     * Builds the Intent for AgreementListActivity_ and picks the start path by what launches it.
     */
    public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder>
    {

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // A set fragment takes priority, so the result returns to that fragment rather than to
            // its host activity.
            if (fragment != null)
            {
                fragment.startActivityForResult(intent, i);
                return new PostActivityStarter(context);
            }
            if (context instanceof Activity)
            {
                // Passes lastOptions so any activity options set on the builder apply to the
                // launch.
                ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
                return new PostActivityStarter(context);
            } else
            {
                // A plain Context cannot receive results, so the request code is dropped and the
                // activity starts without one.
                context.startActivity(intent);
                return new PostActivityStarter(context);
            }
        }

        /**
         * Optional; null means the launch goes through the context.
         */
        public Fragment fragment;

        public IntentBuilder(Context context)
        {
            super(context, AgreementListActivity_.class);
        }
    }

}
