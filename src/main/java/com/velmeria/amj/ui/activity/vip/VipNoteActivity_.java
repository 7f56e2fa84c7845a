/*
 * Adds view binding, intent-extra loading and a launch builder to the note screen, using the
 * AndroidAnnotations runtime. onCreate installs its own view notifier, injects services and the
 * "mVipNote" extra, and runs the parent onCreate. It then restores the previous notifier and
 * inflates the layout. Setting the content view fires onViewChanged, which binds the views,
 * attaches three click listeners and calls init(). A class-keyed map backs the bean-holder
 * contract.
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

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VipNoteActivity_
    extends VipNoteActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This notifier is current only during onCreate, so the onViewChanged registration lands here;
     * each setContentView overload then fires it.
     */
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
    public final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object> ();

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadIntentExtras();
    }

    /**
     * With no extras or no "mVipNote" key, noteContent keeps its current value; a key mapped to
     * null sets it to null.
     */
    public final void loadIntentExtras() {
        Intent internalIntent = getIntent();
        Bundle extras = internalIntent.getExtras();
        if (extras!= null) {
            if (extras.containsKey("mVipNote")) {
                noteContent = extras.getString("mVipNote");
            }
        }
    }

    /**
     * Must run before super.onCreate so the parent already sees inputMethodManager, locationApp
     * and noteContent; savedInstanceState is not used.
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
        // Unchecked cast; returns null when nothing was stored for that class.
        return ((T) beanMap.get(classType));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void showInteractionAd(final com.velmeria.ad.AdManager.AdCallback callback) {
        // Runs the parent's ad display on the UI thread after 1200 ms, passing the callback
        // through unchanged.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            public void run() {
                VipNoteActivity_.super.showInteractionAd(callback);
            }

        }

        , 1200);
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, kept so it can be put back once
        // initialization ends.
        OnViewChangedNotifier rootViewInjector = OnViewChangedNotifier.replaceNotifier(viewInjector);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(rootViewInjector);
        // Goes through the overridden setContentView, which is what triggers onViewChanged.
        setContentView(R.layout.activity_vip_note);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 4814 goes to handleSplashState. Other codes get only the parent
            // handling.
            case 4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call lets onViewChanged find views in the new hierarchy;
        // init() therefore runs again each time content is set.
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
     * Launch entry point: chain noteText, then start or startForResult.
     */
    public static VipNoteActivity_ .NoteIntentBuilder intentBuilder(Context context) {
        return new VipNoteActivity_ .NoteIntentBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Base-activity fields are bound first; an id missing from activity_vip_note leaves its
        // field null.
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
        vipNoteView = ((TextView) hasViews.internalFindViewById(R.id.tv_vip_note));
        View view_tv_customer_vip = hasViews.internalFindViewById(R.id.tv_customer_vip);
        View view_tv_vip_feedback = hasViews.internalFindViewById(R.id.tv_vip_feedback);
        // Each listener is attached behind a null check, so a layout lacking an id skips that
        // listener instead of crashing. Here the title click finishes the screen.
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipNoteActivity_.this.finishActivity();
                }

            }
            );
        }
        if (view_tv_customer_vip!= null) {
            view_tv_customer_vip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipNoteActivity_.this.onVipRecommendFeedback();
                }

            }
            );
        }
        if (view_tv_vip_feedback!= null) {
            view_tv_vip_feedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    VipNoteActivity_.this.showFeedbackDialog();
                }

            }
            );
        }
        // Called last, once every field and listener is in place.
        init();
    }

    public static class NoteIntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<VipNoteActivity_.NoteIntentBuilder>
    {

        /**
         * When set, the launch goes through this fragment so the result returns to it.
         */
        public Fragment fragment;

        public NoteIntentBuilder(Context context) {
            super(context, VipNoteActivity_.class);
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

        /**
         * Writes the same "mVipNote" key that loadIntentExtras reads; both must stay in step.
         */
        public VipNoteActivity_.NoteIntentBuilder noteText(String noteText) {
            return super.extra("mVipNote", noteText);
        }

    }

}
