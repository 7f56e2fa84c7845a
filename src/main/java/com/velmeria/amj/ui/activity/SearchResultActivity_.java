/*
 * Wires a search-result screen onto SearchResultActivity. It reads a keyword and a boolean flag
 * from the launching intent, binds layout views with their click, editor and text listeners, and
 * reposts several base-class calls onto the main thread with fixed delays. In onCreate it
 * registers itself on viewHelper and reads extras, then lets the base class create. It then sets
 * the layout, whose setContentView fires onViewChanged, which binds views and calls init last. The
 * nested IntentBuilder starts this screen from a fragment, an activity or any other context.
 */
package com.velmeria.amj.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SearchResultActivity_ extends SearchResultActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Notifier that every setContentView overload here fires; onViewChanged only runs because
     * injectDependencies registers this activity while this notifier is the current one during
     * onCreate.
     */
    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * Class-keyed store behind getBean and putBean, holding one object per class.
     */
    public final Map<Class<?>, Object> beans = new HashMap<>();

    /**
     * Each call returns a fresh builder bound to the given context, with this activity as the
     * target class.
     */
    public static SearchResultActivity_.IntentBuilder builder(Context context) {
        return new SearchResultActivity_.IntentBuilder(context);
    }

    /**
     * A field is copied only when its key is present, so a missing key keeps the field's current
     * value rather than resetting it, and a null extras bundle changes nothing. Runs from
     * injectDependencies before super.onCreate and again from setIntent.
     */
    public final void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mSearchWorld")) {
                // The extra key differs from the field name; launchers must use "mSearchWorld", as
                // withSearchWorld does.
                this.keyword = extras_.getString("mSearchWorld");
            }
            if (extras_.containsKey("onlyOpenPager")) {
                // "onlyOpenPager" lands in keywordRestored; withSearchWorld does not set it, so
                // callers must add it to the intent some other way, and getBoolean yields false if
                // the key holds a non-boolean.
                this.keywordRestored = extras_.getBoolean("onlyOpenPager");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type decides T, so a view of another class fails
        // with ClassCastException where the result is assigned, and an id absent from the layout
        // yields null.
        return (T) findViewById(id);
    }

    // Binds the views and their listeners once the content view is set.
    @Override
    public void onViewChanged(HasViews hasViews) {
        // All lookups come before any listener or init, so every field is set first; views missing
        // from the layout stay null, and the guarded blocks below skip them.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu);
        searchTitle = (TextView) hasViews.internalFindViewById(R.id.tv_pager_title);
        keywordInput = (TextView) hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container);
        clearIcon = hasViews.internalFindViewById(R.id.iv_clear_text);
        clearView = hasViews.internalFindViewById(R.id.iv_enter_result);
        vipHintView = (TextView) hasViews.internalFindViewById(R.id.tv_vip_hint);
        resultList = (RecyclerView) hasViews.internalFindViewById(R.id.rv_search_hint);
        mainRecycler = (RecyclerView) hasViews.internalFindViewById(R.id.rv_result_list);
        resultPanel = hasViews.internalFindViewById(R.id.ll_search_hint);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids lacks that action rather than crashing.
        if (searchTitle!= null) {
            searchTitle.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    onPagerTitleClick();
                }
            });
        }
        if (vipHintView!= null) {
            vipHintView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    showVipDialog();
                }
            });
        }
        // clearView holds iv_enter_result and triggers retryLoad, while the iv_clear_text icon is
        // clearIcon, which triggers clearInput.
        if (clearView!= null) {
            clearView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    retryLoad();
                }
            });
        }
        if (clearIcon!= null) {
            clearIcon.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    clearInput();
                }
            });
        }
        if (keywordInput!= null) {
            keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // The boolean from onEditorAction2 tells the TextView whether the action was
                    // consumed; only the action id is passed on, and the KeyEvent is dropped.
                    return onEditorAction2(i);
                }
            });
        }
        // This is the same view as keywordInput, so it gets both the editor-action and the
        // text-watcher hooks.
        TextView textView_tv_search_media = hasViews.internalFindViewById(R.id.tv_search_media);
        if (textView_tv_search_media!= null) {
            textView_tv_search_media.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    /* Do nothing */
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    /* Do nothing */
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires after every change, including text set from code, so onKeywordChanged
                    // sees clearing and programmatic updates as well as typing.
                    onKeywordChanged(s);
                }
            });
        }
        // Runs last, once every view and listener is in place, so init can rely on any bound
        // field.
        init();
    }

    @Override
    public void showShortToast(final String filter) {
        // runTask posts to the main thread even with a 0 delay, so the toast appears after the
        // current main-thread work finishes rather than inside this call, and callers on
        // background threads still reach the UI.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchResultActivity_.super.showShortToast(filter);
            }
        }, 0L);
    }

    @Override
    public void loadRecommendations() {
        // The base loadRecommendations runs on the main thread 888 ms later. loadSuggestionCards
        // uses 666 ms, so when both are called at t=0 the suggestion cards load at 666 ms and the
        // recommendations at 888 ms.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchResultActivity_.super.loadRecommendations();
            }
        }, 888L);
    }

    @Override
    public void showLongToast(final String searchWorld) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                SearchResultActivity_.super.showLongToast(searchWorld);
            }
        }, 0L);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put, since HashMap.get finds no entry.
        return ((T) beans.get(beanClass));
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // Unlike the other wrappers, this task carries an id, so UiThreadExecutor.cancelAll with
        // "requestInteractionAD1500" can drop the pending ad before its 1200 ms delay ends.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                SearchResultActivity_.super.showInteractionAd(callback);
            }
        }, 1200L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Base handling runs first. Afterwards only request code 4814 reaches handleSplashState,
        // which gets just the result code; the returned Intent is not passed on, and other codes
        // get nothing more here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters. viewHelper is made current so injectDependencies registers on it, and
        // extras are read before the base onCreate can use keyword. The previous notifier is then
        // restored so later registrations go elsewhere, and only after that does setContentView
        // fire onViewChanged.
        OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        injectDependencies(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_search_result);
    }

    public final void injectDependencies(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // These are fetched before super.onCreate, so the base class can already use
        // inputMethodManager and locationApp there.
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        // A second put for the same class replaces the earlier bean.
        beans.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the base call means views are findable when onViewChanged runs. Every
        // overload does this, so each content change rebinds fields, adds listeners again and
        // reruns init.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so a replacement intent updates keyword and keywordRestored; keys absent
        // from it leave the old values.
        readIntentExtras();
    }

    @Override
    public void loadSuggestionCards() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // Runs the base loadSuggestionCards on the main thread after 666 ms, ahead of the
                // 888 ms recommendations task.
                SearchResultActivity_.super.loadSuggestionCards();
            }
        }, 666L);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    public static class IntentBuilder extends ActivityIntentBuilder<SearchResultActivity_.IntentBuilder> {
        /**
         * When set, startForResult launches from this fragment, so the result is delivered to it
         * rather than to its activity.
         */
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, SearchResultActivity_.class);
        }

        public SearchResultActivity_.IntentBuilder withSearchWorld(String searchWorld) {
            return super.extra("mSearchWorld", searchWorld);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment comes first, then an Activity context with lastOptions. Any other
            // context gets a plain start, so requestCode is ignored and no result returns; for
            // example, startForResult(4814) from an application context just opens the screen.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
