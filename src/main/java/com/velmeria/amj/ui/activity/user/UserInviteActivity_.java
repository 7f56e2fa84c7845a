/*
 * Subclass of UserInviteActivity that wires the invite screen to the AndroidAnnotations runtime.
 * onCreate registers this activity as a view-change listener, and setting the content view then
 * fires onViewChanged. onViewChanged looks up each widget field by id, attaches click handlers
 * that forward to the parent's methods, and finally calls init(). Toast and interstitial-ad calls
 * are re-posted to the main thread through UiThreadExecutor before reaching the parent. A
 * per-instance map acts as the bean holder, and the nested builder creates intents that open this
 * activity, optionally for a result.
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
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;

public final class UserInviteActivity_
    extends UserInviteActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during onCreate; each setContentView overload fires it so
     * onViewChanged runs against the newly set view tree.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class, so at most one bean per type is kept; a plain
     * HashMap has no synchronization of its own.
     */
    public final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    /**
     * Entry point for building an intent to this activity; the returned builder can start it
     * plainly or, through startForResult, for a result.
     */
    public static UserInviteActivity_ .UserInviteIntentBuilder newIntentBuilder(Context context) {
        return new UserInviteActivity_ .UserInviteIntentBuilder(context);
    }

    /**
     * The cast is unchecked: if a field's declared type does not match the view in the layout, a
     * ClassCastException is thrown where the result is assigned, and an id absent from the layout
     * yields null.
     */
    @Override
    public<T extends View> T internalFindViewById(int viewId) {
        return ((T) findViewById(viewId));
    }

    /**
     * Binding runs on every setContentView, so the fields always refer to the latest layout;
     * init() is called only after all fields and listeners are in place.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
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
        this.inviterLayout = ((View) hasViews.internalFindViewById(R.id.item_invite_user));
        inviterAvatar = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_header));
        inviterName = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        this.inviteRuleText = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_rule));
        inviterText = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_bind));
        invitedCountText = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_refresh));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_invite_user));
        this.claimText = ((TextView) hasViews.internalFindViewById(R.id.tv_apply_vip));
        this.inviteTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_user2));
        vipLayout = hasViews.internalFindViewById(R.id.tv_apply_buy);
        inviteCodeText = ((TextView) hasViews.internalFindViewById(R.id.tv_copy_code));
        // These two views get click handlers but no field, so they are kept only as locals.
        View view_tv_invite_user = hasViews.internalFindViewById(R.id.tv_invite_user);
        View view_ll_root_view = hasViews.internalFindViewById(R.id.ll_root_view);
        // Each listener is attached only when its view exists, so an id missing from the inflated
        // layout leaves that click unhandled instead of throwing.
        if ((this.notifyTitleView!= null)) {
            this.notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.onPagerTitleClick();
                }

            });
            this.notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.onPagerTitleClick();
                }

            });
        }
        if ((inviteCodeText!= null)) {
            inviteCodeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.onCopyClick();
                }

            });
        }
        if ((this.inviteRuleText!= null)) {
            this.inviteRuleText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.showRuleDialog();
                }

            });
        }
        if ((this.inviterText!= null)) {
            this.inviterText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.onBindClick();
                }

            });
        }
        if ((this.inviterLayout!= null)) {
            this.inviterLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.showBindDialog();
                }

            });
        }
        if ((this.invitedCountText!= null)) {
            this.invitedCountText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.refreshPage();
                }

            });
        }
        if ((view_tv_invite_user!= null)) {
            view_tv_invite_user.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.showShareDialog();
                }

            });
        }
        if ((this.inviteTitle!= null)) {
            this.inviteTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.openShareApp();
                }

            });
        }
        if ((this.claimText!= null)) {
            this.claimText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.claimVip();
                }

            });
        }
        if ((this.closeView!= null)) {
            this.closeView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.onCloseClick();
                }

            });
        }
        if ((view_ll_root_view!= null)) {
            view_ll_root_view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.onShareClick();
                }

            });
        }
        if ((this.vipLayout!= null)) {
            this.vipLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserInviteActivity_.this.openVipRecharge();
                }

            });
        }
        // Called last so the parent's setup sees every view field already bound; a later
        // setContentView would bind again and run init() a second time.
        init();
    }

    /**
     * Posts to the main thread with zero delay, so callers on any thread can use it; calling super
     * inside the Runnable reaches the parent's toast code instead of re-entering this override.
     */
    @Override
    public void showShortToast(final String text) {
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInviteActivity_.super.showShortToast(text);
            }

        }
        , 0);
    }

    @Override
    public void showLongToast(final String text) {
        // Same main-thread hand-off as showShortToast.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                UserInviteActivity_.super.showLongToast(text);
            }

        }
        , 0);
    }

    /**
     * Returns null when no bean of that class was stored; the cast holds for values stored through
     * putBean under the same class.
     */
    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> clazz) {
        return ((T) beanMap.get(clazz));
    }

    /**
     * Replaces any bean already stored under the same class.
     */
    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

    /**
     * Delays the parent's ad display by 1200 ms on the main thread; the string is the task id
     * UiThreadExecutor uses to cancel pending tasks by id.
     */
    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                UserInviteActivity_.super.showInteractionAd(callback);
            }

        }
        , 1200);
    }

    /**
     * Called from onCreate before super.onCreate, so the listener registration lands on
     * viewNotifier, and the input manager and application instance are ready when the parent's
     * onCreate runs.
     */
    public final void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first for every request code, so the parent sees all results before the 4814
        // case below.
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 reaches handleSplashState; all other codes go to the superclass
        // alone.
        switch (requestCode) {
            case  4814 :
                // Only the result code is passed on; the returned Intent data is not used here.
                handleSplashState(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps the static current notifier so the registration inside initServices targets this
        // instance's viewNotifier; the previous notifier is restored right after super.onCreate so
        // later registrations elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here fires onViewChanged through the override below, which binds
        // views and calls init().
        setContentView(R.layout.activity_invite_user);
    }

    /**
     * Each overload calls super first so the views exist before the listener looks them up by id.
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

    public static class UserInviteIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<UserInviteActivity_ .UserInviteIntentBuilder>
    {

        /**
         * When non-null, startForResult launches through this fragment, so the fragment's
         * onActivityResult receives the result.
         */
        public Fragment fragment;

        /**
         * Targets UserInviteActivity_ so the launched instance runs this wiring rather than the
         * bare parent class.
         */
        public UserInviteIntentBuilder(Context context) {
            super(context, UserInviteActivity_.class);
        }

        /**
         * A set fragment takes precedence; otherwise an Activity context launches through
         * ActivityCompat with any stored options, and any other context falls back to
         * startActivity, where requestCode and the options are not used.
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
            // The returned starter is bound to the builder's context so callers can chain a
            // transition after launching.
            return new PostActivityStarter(context);
        }

    }

}
