/*
 * Subclass of DownloadVideoActivity that reads the launch extras, binds the layout's views into
 * the parent's fields and wires their clicks, using the AndroidAnnotations runtime. onCreate makes
 * viewStateHelper the current notifier, registers this screen with it and loads the extras before
 * the parent's onCreate runs, then restores the earlier notifier. Each later setContentView call
 * fires onViewChanged, which assigns the view fields, attaches the click handlers and calls init
 * last. Toast and interstitial-ad calls are rerouted through UiThreadExecutor, and IntentBuilder_
 * writes the same extra keys that loadExtras reads.
 */
package com.velmeria.amj.ui.activity.tool;

import android.app.Activity;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import com.velmeria.amj.tzyCommon.bean.MediaEpisodesBean;
import java.io.Serializable;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadVideoActivity_ extends DownloadVideoActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier this screen registers with during onCreate; every setContentView overload calls it,
     * so the views are rebound against the new content.
     */
    public final OnViewChangedNotifier viewStateHelper = new OnViewChangedNotifier();

    /**
     * Beans stored by putBean and read by getBean, keyed by their class, so there is one entry per
     * class.
     */
    public final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: T comes from the caller's assignment, so a view of another type fails
        // with ClassCastException there, and an id missing from the layout yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews holder) {
        // Runs after each setContentView; an id absent from the layout leaves its field null,
        // which is why each listener below sits behind a null check.
        this.searchLayout = holder.internalFindViewById(R.id.ll_search_root);
        this.searchView = holder.internalFindViewById(R.id.view_search_media);
        this.hintClickView = holder.internalFindViewById(R.id.fl_pager_title);
        this.backView = holder.internalFindViewById(R.id.iv_activity_back);
        this.closeView = holder.internalFindViewById(R.id.iv_activity_close);
        this.mineMenuImage = ((android.widget.ImageView) holder.internalFindViewById(R.id.iv_mine_menu));
        this.notifyTitleView = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_pager_title));
        this.searchHintView = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_search_media));
        this.notifyBar = holder.internalFindViewById(R.id.ll_app_notify);
        this.notifyContentView = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_notify_content));
        this.notifyActionView = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_notify_confirm));
        this.downloadProgressBar = ((com.daimajia.numberprogressbar.NumberProgressBar) holder.internalFindViewById(R.id.pb_download_progress));
        this.bannerContainer = ((android.view.ViewGroup) holder.internalFindViewById(R.id.rl_banner_container));
        this.tvTitle = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_activity_title));
        this.recyclerView = ((RecyclerView) holder.internalFindViewById(R.id.rv_resources_video));
        this.emptyView = holder.internalFindViewById(R.id.cl_empty_view);
        // The four resource tabs all route to onResourceTabClick with the tapped view, so the
        // handler tells them apart by that view.
        this.tvResource0 = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_resources_0));
        this.tvResource1 = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_resources_1));
        this.tvResource2 = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_resources_2));
        this.tvResource3 = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_resources_3));
        {
            // Here the close container, not closeView, carries the close click, so a tap
            // anywhere in it ends in closeActivity.
            android.view.View view = holder.internalFindViewById(R.id.fl_activity_close);
            {
                if (notifyTitleView != null) {
                    notifyTitleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DownloadVideoActivity_.this.onPagerTitleClick();
                        }
                    });
                }
            }
            {
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DownloadVideoActivity_.this.closeActivity();
                        }
                    });
                }
            }
            {
                if (tvResource0 != null) {
                    tvResource0.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DownloadVideoActivity_.this.onResourceTabClick(view);
                        }
                    });
                }
            }
            {
                if (tvResource1 != null) {
                    tvResource1.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DownloadVideoActivity_.this.onResourceTabClick(view);
                        }
                    });
                }
            }
            {
                if (tvResource2 != null) {
                    tvResource2.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DownloadVideoActivity_.this.onResourceTabClick(view);
                        }
                    });
                }
            }
            {
                if (tvResource3 != null) {
                    tvResource3.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            DownloadVideoActivity_.this.onResourceTabClick(view);
                        }
                    });
                }
            }
        }
        // init runs only after every field above is set and the listeners are attached, so it can
        // use them.
        init();
    }

    public final void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate, together with the extras, so the parent's onCreate already
        // has the input manager, the application instance and the launch values.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        loadExtras();
    }

    public final void loadExtras() {
        // Only keys that are present overwrite a field; with no extras at all, title, hasEpisodes
        // and episodeList keep their current values, and after setIntent, values from the old
        // intent survive for keys the new one lacks.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mVideoTitle")) {
                title = ((String) extras_.getString("mVideoTitle"));
            }
            if (extras_.containsKey("mAmjVideoRes")) {
                hasEpisodes = extras_.getBoolean("mAmjVideoRes");
            }
            if (extras_.containsKey("mEpisodeDetailBeanList")) {
                // Read back with getSerializable because IntentBuilder_.episodeList stores the
                // list as a Serializable.
                episodeList = ((ArrayList) extras_.getSerializable("mEpisodeDetailBeanList"));
            }
        }
    }

    @Override
    public void showShortToast(final String toast) {
        // Posting with zero delay lets a caller on any thread show a toast; the parent's version
        // runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                DownloadVideoActivity_.super.showShortToast(toast);
            }
        }, ((long) 0));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Returns null when no bean was stored for that class.
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // The parent's ad call runs on the main thread 1200 ms after the request; the string is
        // the task id UiThreadExecutor files it under.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

            @Override
            public void run() {
                DownloadVideoActivity_.super.showInteractionAd(callback);
            }
        }, 1200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 gets extra handling, which passes the result code to
        // handleSplashState; any other code goes to super alone.
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, so it can be put back
        // afterwards; the static registration in injectOnCreate lands on viewStateHelper only
        // because it is current at that point.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(viewStateHelper);
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // Setting the content last triggers onViewChanged, so view binding and init happen after
        // the parent's onCreate has run.
        setContentView(R.layout.activity_download_video);
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is in place lets onViewChanged find the new views.
        viewStateHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reloads the extras so a screen handed a new intent picks up its values.
        loadExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewStateHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewStateHelper.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        // Entry point for launching this screen, e.g.
        // intent(context).title(t).hasEpisodes(true).episodeList(list) followed by a start call.
        return new IntentBuilder_(context);
    }

    /**
     * Builds the intent that starts this screen, with its extras under the keys loadExtras reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, DownloadVideoActivity_.class);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("mVideoTitle", title);
        }

        public IntentBuilder_ hasEpisodes(boolean hasEpisodes) {
            return super.extra("mAmjVideoRes", hasEpisodes);
        }

        public IntentBuilder_ episodeList(ArrayList<MediaEpisodesBean> episodeList) {
            // The cast sends the list through the Serializable overload, matching the
            // getSerializable read in loadExtras.
            return super.extra("mEpisodeDetailBeanList", ((Serializable) episodeList));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // With an Activity context the request code and any options reach ActivityCompat, so a
            // result comes back; any other context starts the screen plainly, without options or
            // the request code.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
