/*
 * Adds view binding, thread-switching wrappers and a launch builder to the recharge screen, using
 * the AndroidAnnotations runtime. onCreate swaps in viewInjector, injects services and the
 * "original" extra into sourcePage, and runs the parent onCreate. It then restores the notifier
 * and inflates the layout. Inflating fires onViewChanged, which binds the views, attaches nine
 * click listeners and calls init(). Several overrides only change the thread the parent method
 * runs on: toasts and the clipboard check are posted to the UI thread, and payWithAlipay goes to a
 * background executor.
 */
package com.velmeria.amj.ui.activity.vip;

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
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.amj.bean.OrderPrePayBean;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipRechargeActivity_
    extends VipRechargeActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Current only while onCreate initializes, so the listener registration lands here; every
     * setContentView overload fires it.
     */
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    /**
     * Class-keyed store behind putBean and getBean; a later put for the same class replaces the
     * earlier bean.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object> ();

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * Leaves sourcePage untouched when there are no extras or no "original" key; a key mapped to
     * null sets it to null.
     */
    public final void loadIntentExtras() {
        Intent internalIntent = getIntent();
        Bundle extras = internalIntent.getExtras();
        if (extras!= null) {
            if (extras.containsKey("original")) {
                sourcePage = extras.getString("original");
            }
        }
    }

    /**
     * Called before super.onCreate so the parent already sees inputMethodManager, locationApp and
     * sourcePage. The registration goes to whichever notifier is current, which onCreate has just
     * made viewInjector. savedInstanceState is ignored.
     */
    public final void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        loadIntentExtras();
    }

    @Override
    public <T> void putBean(Class<T> classType, T bean) {
        beanMap.put(classType, bean);
    }

    @Override
    public <T> T getBean(Class<T> classType) {
        // Unchecked cast; yields null when nothing was stored for that class.
        return ((T) beanMap.get(classType));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void showInteractionAd(final com.velmeria.ad.AdManager.AdCallback callback) {
        // Delays the parent's ad display by 1200 ms on the UI thread and hands the callback on
        // unchanged. The string is the task id under which pending runs can be cancelled.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            public void run() {
                VipRechargeActivity_.super.showInteractionAd(callback);
            }

        }

        , 1200);
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, kept here so it can be
        // restored after initialization.
        OnViewChangedNotifier rootViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjections(savedInstanceState);
        // Runs after injection, so the parent's onCreate can already use the injected fields and
        // the extra.
        super.onCreate(savedInstanceState);
        // Restoring before setContentView limits viewInjector to registrations made during
        // initialization.
        OnViewChangedNotifier.replaceNotifier(rootViewInjector);
        // Inflating goes through the overridden setContentView below, which is what triggers
        // onViewChanged.
        setContentView(R.layout.activity_vip_recharge);
    }

    /**
     * The parent always handles the result first. Only request code 4814 also reaches
     * handleSplashState.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the parent call so lookups in onViewChanged see the new hierarchy. This
        // happens for every overload, so init() runs again each time content is set.
        viewInjector.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        viewInjector.notifyViewChanged(this);
    }

    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewInjector.notifyViewChanged(this);
    }

    /**
     * Entry point for launching the screen: chain originalText, then start or startForResult.
     */
    public static VipRechargeActivity_ .RechargeIntentBuilder intentBuilder(Context context) {
        return new VipRechargeActivity_ .RechargeIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Base-activity fields are bound first; any id missing from activity_vip_recharge leaves
        // its field null.
        this.searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        this.searchView = hasViews.internalFindViewById(R.id.view_search_media);
        this.hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        this.backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        this.closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        this.mineMenuImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        this.notifyTitleView = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        this.searchHintView = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        this.notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        this.notifyContentView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        this.notifyActionView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        this.downloadProgressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        this.bannerContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        // Screen-specific fields follow. The explicit casts mean a view of another type at one of
        // these ids fails here with a ClassCastException.
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_header));
        nicknameText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.tv_vip_title));
        vipTypeRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_recharge_cost));
        vipDescText = ((TextView) hasViews.internalFindViewById(R.id.tv_desc_cost));
        shareTipText = ((TextView) hasViews.internalFindViewById(R.id.tv_share_app));
        alipayButton = ((TextView) hasViews.internalFindViewById(R.id.tv_pay_wechat));
        wechatButton = ((TextView) hasViews.internalFindViewById(R.id.tv_pay_alipay));
        inviteView = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_user));
        bottomDivider = hasViews.internalFindViewById(R.id.ll_share_app);
        shareAppRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_share_app));
        amjDetailRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_vip_recommend));
        noteDivider = hasViews.internalFindViewById(R.id.ll_vip_agreement);
        agreementView = hasViews.internalFindViewById(R.id.tv_membership_agreement);
        noteView = hasViews.internalFindViewById(R.id.tv_vip_note);
        inviteButton = hasViews.internalFindViewById(R.id.iv_pay_extra);
        // These four views are needed only to attach listeners, so they stay local rather than
        // becoming fields.
        View view_tv_vip_close = hasViews.internalFindViewById(R.id.tv_vip_close);
        View view_iv_customer_vip = hasViews.internalFindViewById(R.id.iv_customer_vip);
        View view_ll_root_vip = hasViews.internalFindViewById(R.id.ll_root_vip);
        View view_ll_user_info = hasViews.internalFindViewById(R.id.ll_user_info);
        // Every listener sits behind a null check, so a layout lacking one of the ids skips that
        // listener instead of crashing. The title goes to onPagerTitleClick, while closing is
        // bound to tv_vip_close.
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.onPagerTitleClick();
                }

            }
            );
        }
        if (view_tv_vip_close!= null) {
            view_tv_vip_close.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.finishActivity();
                }

            }
            );
        }
        if (view_iv_customer_vip!= null) {
            view_iv_customer_vip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.onFeedbackClick();
                }

            }
            );
        }
        // The root layout is clickable too, so taps that no child view handles can reach
        // retryPurchase.
        if (view_ll_root_vip!= null) {
            view_ll_root_vip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.retryPurchase();
                }

            }
            );
        }
        if (view_ll_user_info!= null) {
            view_ll_user_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.onSettingsClick();
                }

            }
            );
        }
        if (inviteButton!= null) {
            inviteButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.toggleInviteVisibility();
                }

            }
            );
        }
        if (alipayButton!= null) {
            alipayButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.onWechatClick();
                }

            }
            );
        }
        if (wechatButton!= null) {
            wechatButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.onAlipayClick();
                }

            }
            );
        }
        if (inviteView!= null) {
            inviteView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipRechargeActivity_.this.onInviteClick();
                }

            }
            );
        }
        // Called last, once every field and listener is in place.
        init();
    }

    @Override
    public void checkClipboard() {
        // Posts the parent's clipboard check to the UI thread with a 1000 ms delay instead of
        // running it at once.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                VipRechargeActivity_.super.checkClipboard();
            }

        }

        , 1000);
    }

    @Override
    public void showLongToast(final String error) {
        // Posted to the UI thread with no delay, so the parent's toast code runs there whatever
        // thread calls this; the message is captured as passed.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                VipRechargeActivity_.super.showLongToast(error);
            }

        }

        , 0);
    }

    /**
     * This is posted to the UI thread like showLongToast, so it is callable from the background
     * payment task.
     */
    @Override
    public void showShortToast(final String error) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                VipRechargeActivity_.super.showShortToast(error);
            }

        }

        , 0);
    }

    @Override
    public void payWithAlipay(final OrderPrePayBean bean) {
        // Hands the parent's payWithAlipay to the background executor and returns at once, so the
        // caller does not wait for the payment to run.
        org.androidannotations.api.BackgroundExecutor.execute(new org.androidannotations.api.BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    VipRechargeActivity_.super.payWithAlipay(bean);
                } catch (Throwable e) {
                    // Anything thrown, errors included, is passed to the default
                    // uncaught-exception handler together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    public static class RechargeIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<VipRechargeActivity_ .RechargeIntentBuilder>
    {

        /**
         * When set, the launch goes through this fragment so the result returns to the fragment.
         */
        public Fragment fragment;

        public RechargeIntentBuilder(Context context) {
            super(context, VipRechargeActivity_.class);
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
            return new PostActivityStarter(context);
        }

        public VipRechargeActivity_ .RechargeIntentBuilder originalText(String originalText) {
            // Writes the "original" key that loadIntentExtras reads into sourcePage; both sides
            // must use the same key.
            return super.extra("original", originalText);
        }

    }

}
