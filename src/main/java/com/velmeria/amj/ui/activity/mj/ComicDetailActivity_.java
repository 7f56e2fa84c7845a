/*
 * Extends ComicDetailActivity with the setup its base class relies on. On creation it fetches the
 * input method service, the application instance and the serialized play parameters from the
 * launching intent, then inflates the detail layout. Each setContentView overload fires a
 * view-changed notifier, which calls back onViewChanged to bind the view fields, attach click
 * handlers and finally call init. Several base methods are overridden so their work is posted to
 * the main thread after a fixed delay, and a class-keyed map holds beans for lookup.
 */
package com.velmeria.amj.ui.activity.mj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.bean.MediaPlayParamBean;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Acts as its own view finder and listener: the notifier passes this activity back into
 * onViewChanged, which looks views up through internalFindViewById.
 */
public final class ComicDetailActivity_ extends ComicDetailActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this activity; onCreate makes it the current one so that the registration
     * in initFromBundle lands here rather than on a notifier shared with other components.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * One bean per class key; a second putBean with the same class replaces the first.
     */
    public final Map<Class<?>, Object> beans = new HashMap<>();

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The notify comes after super so that onViewChanged sees the newly attached hierarchy;
        // the same order holds in the other two overloads.
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code reaches handleSplashState, which receives the result code; any
        // other request is handled by super alone.
        if (requestCode == 4814) {
            this.handleSplashState(resultCode);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Fields set from the intent and services are ready before super.onCreate runs, but view
     * fields stay null until the setContentView at the end triggers onViewChanged.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made during setup go to this activity's notifier.
        OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs while this activity's notifier is current, so the listener registered inside is
        // attached to it.
        initFromBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previous);
        // Called after the previous notifier is restored; the override still notifies this
        // activity's own notifier, so view binding and init happen here.
        setContentView(R.layout.activity_comic_detail);
    }

    /**
     * Despite taking the saved state, it fills its fields from the system input method service,
     * the application singleton and the intent extras.
     */
    public final void initFromBundle(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        loadIntentParams();
    }

    /**
     * Reads the play parameters serialized under the "mMediaPlayParamBean" key; the cast throws if
     * another type was stored under that key.
     */
    public final void loadIntentParams() {
        Bundle extras_ = getIntent().getExtras();
        // With no extras or no such key, playParam keeps whatever value it already held and is not
        // reset to null.
        if (extras_!= null) {
            if (extras_.containsKey("mMediaPlayParamBean")) {
                playParam = ((MediaPlayParamBean)(extras_.getSerializable("mMediaPlayParamBean")));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloading after the swap keeps playParam in step with the newest intent; an intent that
        // lacks the key leaves the previous value in place.
        super.setIntent(newIntent);
        loadIntentParams();
    }

    @Override
    public void initLocation() {
        // Posts the base initLocation to the main thread 1500 ms later, so callers return at once
        // and the location step starts after that delay.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicDetailActivity_.super.initLocation();
            }
        }, 1500);
    }

    @Override
    public void loadRecommendMovies() {
        // The base recommendation load starts 600 ms after the call, on the main thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicDetailActivity_.super.loadRecommendMovies();
            }
        }, 600);
    }

    @Override
    public void setTitleText(final String p0) {
        // A zero delay still queues the task on the main thread instead of running it inline, so
        // the title is set once the current message finishes even when called from the main
        // thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicDetailActivity_.super.setTitleText(p0);
            }
        }, 0);
    }

    @Override
    public void showShortToast(final String p0) {
        // Queued the same way as setTitleText, so the toast can be requested from any thread.
        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ComicDetailActivity_.super.showShortToast(p0);
            }
        }, 0);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for a class never stored; the cast is unchecked, so a wrong stored type
        // fails only where the result is used.
        return ((T) (beans.get(clazz)));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beans.put(clazz, bean);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback p0) {
        // Unlike the other posted tasks, this one carries a non-empty task id, so it can be
        // targeted by id; the base call runs 1200 ms later.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
            @Override
            public void run() {
                ComicDetailActivity_.super.showInteractionAd(p0);
            }
        }, 1200);
    }

    /**
     * Runs once the content view is set: binds every view field, wires listeners, then calls init.
     */
    @Override
    public void onViewChanged(HasViews finder) {
        searchLayout = finder.internalFindViewById(R.id.ll_search_root);
        searchView = finder.internalFindViewById(R.id.view_search_media);
        hintClickView = finder.internalFindViewById(R.id.fl_pager_title);
        backView = finder.internalFindViewById(R.id.iv_activity_back);
        closeView = finder.internalFindViewById(R.id.iv_activity_close);
        // Casts throw if the layout holds a different widget type under that id; a missing id
        // simply yields null.
        mineMenuImage = ((ImageView) finder.internalFindViewById(R.id.iv_mine_menu));
        notifyTitleView = ((TextView) finder.internalFindViewById(R.id.tv_pager_title));
        searchHintView = ((TextView) finder.internalFindViewById(R.id.tv_search_media));
        notifyBar = finder.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = ((TextView) finder.internalFindViewById(R.id.tv_notify_content));
        notifyActionView = ((TextView) finder.internalFindViewById(R.id.tv_notify_confirm));
        downloadProgressBar = ((NumberProgressBar) finder.internalFindViewById(R.id.pb_download_progress));
        bannerContainer = ((ViewGroup) finder.internalFindViewById(R.id.rl_banner_container));
        vipBadgeView = finder.internalFindViewById(R.id.iv_vip_media);
        priceText = ((TextView) finder.internalFindViewById(R.id.tv_refresh_load));
        subtitleText = ((TextView) finder.internalFindViewById(R.id.tv_feed_back));
        titleText = ((TextView) finder.internalFindViewById(R.id.tv_movie_name));
        sourceText = ((TextView) finder.internalFindViewById(R.id.tv_logo_comic));
        playTimesText = ((TextView) finder.internalFindViewById(R.id.tv_play_times));
        ratingText = ((TextView) finder.internalFindViewById(R.id.tv_video_mark));
        searchTimesText = ((TextView) finder.internalFindViewById(R.id.tv_movie_search));
        episodeCountText = ((TextView) finder.internalFindViewById(R.id.tv_number_hint));
        directorText = ((TextView) finder.internalFindViewById(R.id.tv_movie_director));
        starringText = ((TextView) finder.internalFindViewById(R.id.tv_movie_starring));
        scriptWriterText = ((TextView) finder.internalFindViewById(R.id.tv_movie_scriptwriter));
        tagText = ((TextView) finder.internalFindViewById(R.id.tv_item_name));
        regionText = ((TextView) finder.internalFindViewById(R.id.tv_movie_country));
        languageText = ((TextView) finder.internalFindViewById(R.id.tv_movie_language));
        premiereText = ((TextView) finder.internalFindViewById(R.id.tv_movie_debut));
        seasonText = ((TextView) finder.internalFindViewById(R.id.tv_movie_quarter));
        episodeNumText = ((TextView) finder.internalFindViewById(R.id.tv_movie_number));
        aliasText = ((TextView) finder.internalFindViewById(R.id.tv_movie_alias));
        descText = ((TextView) finder.internalFindViewById(R.id.tv_movie_desc));
        wechatImage = ((ImageView) finder.internalFindViewById(R.id.iv_app_share));
        posterImage = ((ImageView) finder.internalFindViewById(R.id.iv_media_poster));
        headerIcon = ((ImageView) finder.internalFindViewById(R.id.iv_play_pause));
        collectIcon = ((ImageView) finder.internalFindViewById(R.id.iv_user_collect));
        groupContainer = ((LinearLayout) finder.internalFindViewById(R.id.ll_movie_episodes));
        detailExpandView = finder.internalFindViewById(R.id.ll_movie_desc);
        tagRecycler = ((RecyclerView) finder.internalFindViewById(R.id.rv_media_tag));
        recommendRecycler = ((RecyclerView) finder.internalFindViewById(R.id.rv_recommend_list));
        loadingView = finder.internalFindViewById(R.id.pb_load_episode);
        // These four views are kept only as locals, since they are needed just to attach listeners
        // below.
        View searchIcon = finder.internalFindViewById(R.id.iv_search_media);
        View descHint = finder.internalFindViewById(R.id.tv_desc_hint);
        View layoutRecommend = finder.internalFindViewById(R.id.tv_recommend_mj);
        View comicPlayer = finder.internalFindViewById(R.id.cl_comic_start);
        // Each listener is attached only when its view was found, so a layout without that id
        // skips the handler instead of failing.
        if (notifyTitleView != null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.finishActivity();
                }

            });
        }
        if (comicPlayer != null) {
            comicPlayer.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.playEpisode();
                }

            });
        }
        // Tapping the collect icon calls toggleCollect.
        if (collectIcon != null) {
            collectIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.toggleCollect();
                }

            });
        }
        if (searchIcon != null) {
            searchIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.openSearch();
                }

            });
        }
        if (wechatImage != null) {
            wechatImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.shareMovie();
                }

            });
        }
        // The view bound as priceText opens the text detail on tap, and subtitleText opens the
        // login dialog.
        if (priceText != null) {
            priceText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.onTextDetailClick();
                }

            });
        }
        if (subtitleText != null) {
            subtitleText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.showLoginDialog();
                }

            });
        }
        if (descHint != null) {
            descHint.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.toggleExpand();
                }

            });
        }
        // Tapping the recommendation heading calls openNavi.
        if (layoutRecommend != null) {
            layoutRecommend.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ComicDetailActivity_.this.openNavi();
                }

            });
        }
        if (titleText != null) {
            // Returning true consumes the long press, so no ordinary click follows on the title.
            titleText.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    checkVipOnResume();
                    return true;
                }

            });
        }
        // Called last so that init can rely on the bound fields and listeners being in place.
        init();
    }

}
