/*
 * Connects the comic detail screen to its superclass. It sets up system services and intent extras
 * before creation, attaches view fields and click handlers once a layout is set, and reposts
 * several superclass methods onto the main thread. Creation runs in a fixed order: initFields
 * registers this object with its own notifier, super.onCreate runs, the previous notifier is
 * restored, and only then does setContentView fire notifyViewChanged. That call reaches
 * onViewChanged, which finds views, hooks up listeners and finally calls init. The beans map is a
 * per-instance lookup keyed by class, and setIntent keeps playParam in step with the current
 * intent.
 */
package com.velmeria.amj.ui.activity.mj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ComicDetailBlackActivity_
    extends ComicDetailBlackActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while it is the active notifier. onCreate makes it active
     * around initFields so this activity is registered in it, and each setContentView overload
     * fires it.
     */
    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    /**
     * Keyed by class, so putBean with a class already present replaces the earlier bean, and
     * getBean returns null for a class never put.
     */
    public final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object> ();

    @Override
    public<T >T getBean(Class<T> clazz) {
        return((T) beans.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> aClass, T bean) {
        beans.put(aClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look views up through the HasViews interface. It resolves against the
        // activity's current content view, so it returns null before a layout is set or for ids
        // absent from it.
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration inside initFields goes to
        // viewHelper. The returned notifier is put back after super.onCreate, so registrations
        // made elsewhere later are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        initFields(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because the layout is set after super.onCreate, the view fields of this class are still
        // unbound while the superclass's onCreate runs. The overridden setContentView then
        // notifies viewHelper, which runs onViewChanged.
        setContentView(R.layout.activity_comic_detail_black);
    }

    public final void initFields(Bundle savedInstanceState) {
        // This must happen while viewHelper is the active notifier, which onCreate arranges.
        // Called at any other time, it would register with whatever notifier is current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        // The intent extras are read before super.onCreate, so playParam is already set when
        // the superclass runs.
        readIntentParams();
    }

    @Override
    public void requestLocationPermission() {
        // Posts the superclass call to the main thread after 1500 ms instead of running it at
        // once, so the caller returns immediately and the permission request comes later.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ComicDetailBlackActivity_.super.requestLocationPermission();
            }
        }
        , 1500);
    }

    @Override
    public void setPageTitle(final String isCollect) {
        // A delay of 0 still posts rather than running inline, so the title update happens on the
        // main thread after the current message finishes, even when called from a background
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ComicDetailBlackActivity_.super.setPageTitle(isCollect);
            }
        }
        , 0);
    }

    @Override
    public void loadRecommendations() {
        // Deferred by 600 ms on the main thread, so the superclass's loading starts only after the
        // caller has moved on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ComicDetailBlackActivity_.super.loadRecommendations();
            }
        }
        , 600);
    }

    @Override
    public void showShortToast(final String message) {
        // Lets toasts be requested from any thread. The message is captured as a final value and
        // shown on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ComicDetailBlackActivity_.super.showShortToast(message);
            }
        }
        , 0);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback callback) {
        // Unlike the other posts, this task carries an id, so UiThreadExecutor.cancelAll with that
        // id can drop the ad request during its 1200 ms delay.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                ComicDetailBlackActivity_.super.showInteractionAd(callback);
            }
        }
        , 1200);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks the id. The listener blocks below check for
        // that, but these plain field assignments simply store the null.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        notifyTitleView = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        searchHintView = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        notifyActionView = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        downloadProgressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        bannerContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        vipBadgeView = hasViews.internalFindViewById(R.id.iv_vip_media);
        priceHintText = ((TextView) hasViews.internalFindViewById(R.id.tv_refresh_load));
        vipHintText = ((TextView) hasViews.internalFindViewById(R.id.tv_feed_back));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_name));
        originalSourceView = ((TextView) hasViews.internalFindViewById(R.id.tv_logo_comic));
        playCountText = ((TextView) hasViews.internalFindViewById(R.id.tv_play_times));
        ratingText = ((TextView) hasViews.internalFindViewById(R.id.tv_video_mark));
        searchCountText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_search));
        episodeCountText = ((TextView) hasViews.internalFindViewById(R.id.tv_number_hint));
        awardText = ((TextView) hasViews.internalFindViewById(R.id.tv_a_word));
        directorText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_director));
        directorHintText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_director2));
        starringText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_starring));
        scriptWriterText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_scriptwriter));
        tagText = ((TextView) hasViews.internalFindViewById(R.id.tv_item_name));
        regionText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_country));
        languageText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_language));
        premiereTimeText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_debut));
        seasonText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_quarter));
        episodeNumText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_number));
        aliasText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_alias));
        descText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_desc));
        wechatShareIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_app_share));
        posterImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_media_poster_gaussian));
        backgroundImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_media_poster));
        collectHintImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_play_pause));
        collectIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_collect));
        episodeGroupContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_movie_episodes));
        detailPanel = hasViews.internalFindViewById(R.id.ll_movie_desc);
        tagRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_media_tag));
        relatedRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_recommend_list));
        loadingView = hasViews.internalFindViewById(R.id.pb_load_episode);
        // These four views are needed only for their click handlers, so they are kept as locals
        // rather than fields.
        View view_cl_comic_start = hasViews.internalFindViewById(R.id.cl_comic_start);
        View view_iv_search_media = hasViews.internalFindViewById(R.id.iv_search_media);
        View view_tv_desc_hint = hasViews.internalFindViewById(R.id.tv_desc_hint);
        View view_tv_recommend_mj = hasViews.internalFindViewById(R.id.tv_recommend_mj);
        // Each handler is attached only when its view exists in the current layout. A layout
        // without one of these ids loads without error, but that action is then unavailable.
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPagerTitleClick();
                }

            }
            );
        }
        if (view_cl_comic_start!= null) {
            view_cl_comic_start.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    playComic();
                }

            }
            );
        }
        if (collectIcon!= null) {
            collectIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    toggleCollect();
                }

            }
            );
        }
        if (view_iv_search_media!= null) {
            view_iv_search_media.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    openSearch();
                }

            }
            );
        }
        if (wechatShareIcon!= null) {
            wechatShareIcon.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    openMovieDetail();
                }

            }
            );
        }
        if (priceHintText!= null) {
            priceHintText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    openVipOrDetail();
                }

            }
            );
        }
        if (vipHintText!= null) {
            vipHintText.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    showLoginHint();
                }

            }
            );
        }
        if (view_tv_desc_hint!= null) {
            view_tv_desc_hint.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    toggleDetailPanel();
                }

            }
            );
        }
        if (view_tv_recommend_mj!= null) {
            view_tv_recommend_mj.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    openNaviMovie();
                }

            }
            );
        }
        // Returning true from the long-click consumes the event, so a long press on the title does
        // not also count as a click.
        if (titleText!= null) {
            titleText.setOnLongClickListener(new OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    checkVipRecommend();
                    return true;
                }

            }
            );
        }
        // Runs after every field and listener above is set, so init can rely on them. Because each
        // setContentView overload triggers this method, setting a new layout repeats the lookups,
        // reattaches the listeners and calls init again.
        init();
    }

    @Override
    public void setContentView(final View view) {
        // Each overload hands off to the platform first and only then notifies, so the lookups in
        // onViewChanged see the new layout.
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The superclass sees every result first, including the one handled below.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only this request code reaches handleSplashState. Every other result is left to
            // the superclass alone.
            case 4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void setIntent(final Intent newIntent) {
        // The platform call comes first so that readIntentParams reads the new intent through
        // getIntent.
        super.setIntent(newIntent);
        // Replacing the intent re-reads the extras, so playParam follows the newest intent.
        readIntentParams();
    }

    public final void readIntentParams() {
        // Uses getIntent, so it reads whichever intent is current: the launching one during
        // onCreate, or the replacement after setIntent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // With no extras or no key, playParam keeps its earlier value rather than being
        // cleared.
        if ((extras == null)||!(extras.containsKey("mMediaPlayParamBean"))) {
            return ;
        }
        // The extra is cast to MediaPlayParamBean. If the key is present but holds null, playParam
        // is set to null.
        playParam = ((MediaPlayParamBean) extras.getSerializable("mMediaPlayParamBean"));
    }

}
