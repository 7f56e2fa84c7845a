/*
 * An AndroidAnnotations subclass of AmjDetailActivity that does the wiring the base class needs,
 * so it is the class an Intent for this screen must target. During onCreate it reads playParam
 * from the launching Intent and fills the system and application fields before the base onCreate
 * runs. It then inflates the layout, which makes the view notifier call onViewChanged to bind
 * every view field and click listener before init() runs. Several base-class methods are
 * overridden so their real work is posted to the main thread, some after a fixed delay.
 * IntentBuilder is the way to launch the screen with its play parameter attached.
 */
package com.velmeria.amj.ui.activity.mj;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.dueeeke.videoplayer.player.VideoView;
import com.velmeria.ad.AdManager;
import com.velmeria.amj.bean.MediaPlayParamBean;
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

/**
 * Callers launch this subclass, not AmjDetailActivity, because only this subclass binds the views,
 * reads the intent extra and posts the delayed calls.
 */
public final class AmjDetailActivity_
    extends AmjDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-activity notifier. onCreate installs it as the current notifier while this activity
     * registers itself, and each setContentView overload fires it so onViewChanged rebinds the
     * views.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bean instances keyed by their class. Storing a second instance under the same class replaces
     * the first.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    /**
     * Entry point for launching this screen, usually chained with setMediaPlayParam and then start
     * or startForResult.
     */
    public static AmjDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new AmjDetailActivity_.IntentBuilder(context);
    }

    @Override
    public void checkAppUpdate() {
        // The base checkAppUpdate runs on the main thread 1500 ms after this call returns, not
        // right away. The string is the task id UiThreadExecutor files the post under.
        UiThreadExecutor.runTask("requestPermissionIfNecessary", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.checkAppUpdate();
            }

        }, 1500L);
    }

    @Override
    public <T>T getBean(final Class<T> clazz) {
        // A class that was never put returns null. The cast is unchecked, so a value stored under
        // the wrong class only fails where the caller uses it.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T>void putBean(final Class<T> aClass, final T t) {
        beans_.put(aClass, t);
    }

    public final void initServices(Bundle savedInstanceState) {
        // This registers with whichever notifier is current, which is viewNotifier only because
        // onCreate swapped it in just before this call.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        locationApp = BaseLocationApplication_.getInstance();
        // Fills playParam from the launching Intent before the base onCreate runs, so the base
        // class can already use it there.
        loadMediaParamFromIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this activity's notifier makes the registration inside initServices attach
        // to viewNotifier and not to a shared or earlier one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initServices(savedInstanceState);
        // The base onCreate runs after inputMethodManager, locationApp and playParam are set but
        // before any view field is bound. View fields are still null at this point.
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations elsewhere are not
        // captured by this activity once its own registration is done.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overload below, which fires viewNotifier. That leads to
        // onViewChanged, so view binding and init() finish inside onCreate, after the base
        // onCreate.
        setContentView(R.layout.activity_amj_detail);
    }

    @Override
    public void setSubtitle(final String subtitle) {
        // The setter is posted to the main thread with no delay, so a caller on any thread returns
        // before the base setSubtitle has run. The same pattern is used for setItemName and
        // setScriptwriter below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.setSubtitle(subtitle);
            }

        }, 0L);
    }

    @Override
    public void setItemName(final String itemName) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.setItemName(itemName);
            }

        }, 0L);
    }

    @Override
    public void setScriptwriter(final String scriptwriter) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.setScriptwriter(scriptwriter);
            }

        }, 0L);
    }

    @Override
    public void requestRecommitList() {
        // The base requestRecommitList starts 600 ms later on the main thread. Calling this
        // several times queues several separate runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.requestRecommitList();
            }

        }, 600L);
    }

    @Override
    public void checkRecommendVipDialog() {
        // The base check runs 5000 ms after the call. If the activity finishes first, the post
        // still fires unless its task is cancelled.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.checkRecommendVipDialog();
            }

        }, 5000L);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback adCallback) {
        // The interstitial request is deferred 1200 ms on the main thread, and the callback object
        // is handed to the base method unchanged.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.showInteractionAd(adCallback);
            }

        }, 1200L);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after super.setContentView means onViewChanged sees the new hierarchy. Each
        // overload does this, so any later setContentView rebinds every field and calls init()
        // again.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent also replaces playParam when it carries the extra. If it lacks the
        // extra, the previous playParam is kept.
        loadMediaParamFromIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is routed here, to onLoginResult with the result code. The result
        // Intent is not passed on, and other codes are left to the base handling.
        switch (requestCode) {
            case 4814:
                onLoginResult(resultCode);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout has no view with that id, so fields can
        // be null after binding.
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
        cacheProgressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        bannerContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        cacheProgressLayout = hasViews.internalFindViewById(R.id.ll_download_progress);
        cacheSpeedText = ((TextView) hasViews.internalFindViewById(R.id.tv_download_progress));
        playerContainer = hasViews.internalFindViewById(R.id.view_status_bar);
        vipTagView = hasViews.internalFindViewById(R.id.iv_vip_media);
        videoView = ((VideoView) hasViews.internalFindViewById(R.id.vv_movie_player));
        vipHintText = ((TextView) hasViews.internalFindViewById(R.id.tv_refresh_load));
        rechargeHintText = ((TextView) hasViews.internalFindViewById(R.id.tv_feed_back));
        collectText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_collect));
        notifyText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_msg));
        mediaNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_name));
        subNameText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_name_sub));
        awordText = ((TextView) hasViews.internalFindViewById(R.id.tv_media_aword));
        originalNormalText = ((TextView) hasViews.internalFindViewById(R.id.tv_logo_us));
        originalVipText = ((TextView) hasViews.internalFindViewById(R.id.tv_logo_comic));
        playTimesText = ((TextView) hasViews.internalFindViewById(R.id.tv_play_times));
        markText = ((TextView) hasViews.internalFindViewById(R.id.tv_video_mark));
        searchTimesText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_search));
        episodeCountText = ((TextView) hasViews.internalFindViewById(R.id.tv_number_hint));
        inviteUserText = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_user));
        dispenseText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_vip));
        directorText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_director));
        starringText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_starring));
        scriptWriterText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_scriptwriter));
        tagText = ((TextView) hasViews.internalFindViewById(R.id.tv_item_name));
        regionText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_country));
        languageText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_language));
        premiereTimeText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_debut));
        seasonNumText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_quarter));
        episodeNumText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_number));
        aliasText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_alias));
        descText = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_desc));
        vipRechargeText = ((TextView) hasViews.internalFindViewById(R.id.tv_app_share));
        promotionText = ((TextView) hasViews.internalFindViewById(R.id.tv_app_download));
        posterImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_media_poster));
        pauseImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_play_pause));
        episodeGroupLayout = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_movie_episodes));
        lineHintView = hasViews.internalFindViewById(R.id.ll_movie_desc);
        recommendRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_recommend_list));
        parsingView = hasViews.internalFindViewById(R.id.pb_load_episode);
        // These views are looked up only to attach click handlers and are not kept in fields.
        View view_adventure = hasViews.internalFindViewById(R.id.tv_adventure_media);
        View view_search_pager = hasViews.internalFindViewById(R.id.tv_search_pager);
        View view_video_download = hasViews.internalFindViewById(R.id.tv_video_download);
        View view_play_feedback = hasViews.internalFindViewById(R.id.tv_play_feedback);
        View view_desc_hint = hasViews.internalFindViewById(R.id.tv_desc_hint);
        View view_recommend_mj = hasViews.internalFindViewById(R.id.tv_recommend_mj);
        // Each listener is attached only when its view exists, so a layout without that id skips
        // the wiring and does not fail.
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPagerTitleClick();
                }

            });
        }
        if (inviteUserText!= null) {
            // Several views share onMenuClick and pass the clicked view, which is the only thing
            // telling the handler which one was tapped.
            inviteUserText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (view_video_download!= null) {
            view_video_download.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (view_play_feedback!= null) {
            view_play_feedback.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (view_adventure!= null) {
            view_adventure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (dispenseText!= null) {
            dispenseText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (view_search_pager!= null) {
            view_search_pager.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onMenuClick(view);
                }

            });
        }
        if (pauseImage!= null) {
            pauseImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPauseImageClick();
                }

            });
        }
        if (vipHintText!= null) {
            vipHintText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onVipTextClick();
                }

            });
        }
        if (rechargeHintText!= null) {
            rechargeHintText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onSettingClick();
                }

            });
        }
        if (posterImage!= null) {
            posterImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPosterClick();
                }

            });
        }
        if (promotionText!= null) {
            // promotionText, vipRechargeText, collectText and notifyText all go through
            // onActionClick, with the tapped view as the argument.
            promotionText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }

            });
        }
        if (vipRechargeText!= null) {
            vipRechargeText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }

            });
        }
        if (collectText!= null) {
            collectText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }

            });
        }
        if (notifyText!= null) {
            notifyText.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }

            });
        }
        if (view_desc_hint!= null) {
            view_desc_hint.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    toggleLineHint();
                }

            });
        }
        if (view_recommend_mj!= null) {
            view_recommend_mj.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onNaviMovieClick();
                }

            });
        }
        if (mediaNameText!= null) {
            mediaNameText.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    onMovieNameLongClick();
                    // Returning true marks the long press as handled, so it is not treated as
                    // unconsumed.
                    return true;
                }

            });
        }
        // init() runs last, after every field is bound and every listener attached, so it may rely
        // on all views that exist in the layout.
        init();
    }

    public final void loadMediaParamFromIntent() {
        Intent intent_ = getIntent();
        // With no extras, or no "mMediaPlayParamBean" key, playParam keeps whatever value it had
        // before this call.
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mMediaPlayParamBean")) {
                // The key must match the one setMediaPlayParam writes. A value stored under that
                // key that is not a MediaPlayParamBean fails here with a ClassCastException.
                playParam = ((MediaPlayParamBean) extras_.getSerializable("mMediaPlayParamBean"));
            }
        }
    }

    /**
     * Builds the Intent aimed at AmjDetailActivity_, so the wiring in this subclass runs on
     * launch.
     */
    public static class IntentBuilder
        extends ActivityIntentBuilder<AmjDetailActivity_.IntentBuilder>
    {

        /**
         * When set, the launch goes through this fragment, so the result comes back to the
         * fragment and not to the host activity.
         */
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, AmjDetailActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The fragment takes priority over the context for result delivery.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity_ = ((Activity) context);
                    // lastOptions carries any activity options set on the builder.
                    ActivityCompat.startActivityForResult(activity_, intent, requestCode, lastOptions);
                } else {
                    // A context that is not an Activity cannot receive a result, so the screen is
                    // started plainly and requestCode is dropped.
                    context.startActivity(intent);
                }
            }
            // The returned starter is tied to the launching context and lets the caller set
            // transition animations after the start.
            return new PostActivityStarter(context);
        }

        public AmjDetailActivity_.IntentBuilder setMediaPlayParam(MediaPlayParamBean mediaPlayParamBean) {
            // Stores the bean as a Serializable extra under the key that loadMediaParamFromIntent
            // reads when the activity is created.
            return super.extra("mMediaPlayParamBean", mediaPlayParamBean);
        }

    }

}
