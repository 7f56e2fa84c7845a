/*
 * Subclass of FeedbackActivity that loads movieName, seriesId and episodeId from the launch
 * intent, binds the form's views and wires the title, close and commit clicks. Its onCreate
 * follows the same sequence as DownloadVideoActivity_: viewStateHelper becomes current, this
 * screen registers with it, the extras load before the parent's onCreate, and the old notifier
 * returns. The later setContentView fires onViewChanged, which sets the fields and then calls
 * init. Toasts and the interstitial ad are posted to the main thread, and IntentBuilder_ writes
 * the three extras that loadExtras reads.
 */
package com.velmeria.amj.ui.activity.tool;

import android.app.Activity;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.comic.cartoon36.R;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FeedbackActivity_ extends FeedbackActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds this screen as its listener once injectOnCreate registers it; notifyViewChanged on it
     * drives onViewChanged.
     */
    public final OnViewChangedNotifier viewStateHelper = new OnViewChangedNotifier();

    public final Map<Class<?>, Object> beanMap = new HashMap<Class<?>, Object>();

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id not in the current layout; T is taken from the assignment, so a
        // mismatched view type surfaces there as a ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews holder) {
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
        // titleView and otherInput must be bound here because FeedbackActivity reads titleView in
        // initViews and otherInput in its checkbox listener and in commitFeedback.
        this.titleView = ((android.widget.TextView) holder.internalFindViewById(R.id.tv_activity_title));
        this.otherInput = ((android.widget.EditText) holder.internalFindViewById(R.id.et_play_other));
        {
            android.view.View view = holder.internalFindViewById(R.id.tv_commit_feedback);
            {
                if (notifyTitleView != null) {
                    notifyTitleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            FeedbackActivity_.this.onPagerTitleClick();
                        }
                    });
                }
                // Here closeView itself closes the screen.
                if (closeView != null) {
                    closeView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            FeedbackActivity_.this.closeActivity();
                        }
                    });
                }
            }
            {
                if (view != null) {
                    // The commit button submits through commitFeedback, which stops early with a
                    // toast if no reason is checked.
                    view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            FeedbackActivity_.this.commitFeedback();
                        }
                    });
                }
            }
        }
        // Called after binding, so the form's setup sees bound views.
        init();
    }

    public final void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Missing keys leave the fields as they are; episodeId stays at its default 0 unless
            // an intent supplied it.
            if (extras_.containsKey("mMovieName")) {
                movieName = ((String) extras_.getString("mMovieName"));
            }
            if (extras_.containsKey("mSeriesId")) {
                seriesId = ((String) extras_.getString("mSeriesId"));
            }
            if (extras_.containsKey("mEpisodeId")) {
                episodeId = extras_.getInt("mEpisodeId");
            }
        }
    }

    @Override
    public void showShortToast(final String toast) {
        // A zero-delay post lets any caller, on any thread, show a toast through the parent's
        // main-thread code.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FeedbackActivity_.super.showShortToast(toast);
            }
        }, ((long) 0));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T> T getBean(Class<T> beanClass) {
        // Null when putBean was never called for that class.
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // Runs the parent's ad call on the main thread, delayed by 1200 ms, under the task id
        // shown.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

            @Override
            public void run() {
                FeedbackActivity_.super.showInteractionAd(callback);
            }
        }, 1200);
    }

    @Override
    public void showLongToast(final String message) {
        // Like showShortToast, posts the parent's long toast to the main thread; commitFeedback
        // calls this just before finish, so the toast comes from the posted task rather than
        // inline.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FeedbackActivity_.super.showLongToast(message);
            }
        }, ((long) 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 4814 passes its result code to handleSplashState; other codes reach only
        // super.
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in viewStateHelper makes the static registration in injectOnCreate land on this
        // screen's notifier; the previous notifier is restored right after the parent's onCreate.
        OnViewChangedNotifier previousState = OnViewChangedNotifier.replaceNotifier(viewStateHelper);
        injectOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousState);
        // The content is set last, so view binding and init follow the parent's onCreate.
        setContentView(R.layout.activity_play_feedback);
    }

    public final void injectOnCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before the parent's onCreate, as the extras are.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        loadExtras();
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies after the layout change, so onViewChanged binds against the new
        // views.
        viewStateHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-runs loadExtras, and only the keys it carries replace the stored values.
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
        // Usage example: intent(context).movieName(name).seriesId(id).episodeId(3) followed by a
        // start call.
        return new IntentBuilder_(context);
    }

    /**
     * Builds the intent that starts this screen, with its extras under the keys loadExtras reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(Context context) {
            super(context, FeedbackActivity_.class);
        }

        public IntentBuilder_ movieName(String movieName) {
            return super.extra("mMovieName", movieName);
        }

        public IntentBuilder_ seriesId(String seriesId) {
            return super.extra("mSeriesId", seriesId);
        }

        public IntentBuilder_ episodeId(int episodeId) {
            // Stored as an int, matching the getInt read in loadExtras.
            return super.extra("mEpisodeId", episodeId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A non-Activity context starts the screen without the request code or options, so no
            // result is delivered.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent);
            }
            return new PostActivityStarter(context);
        }
    }
}
