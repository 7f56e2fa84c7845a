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
 * Subclass that wires AmjDetailActivity to AndroidAnnotations. It binds views after
 * setContentView, reads the intent parameter and moves the overridden calls onto the main thread,
 * several of them with fixed delays.
 */
public final class AmjDetailActivity_
    extends AmjDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Bean cache keyed by class. putBean replaces any earlier entry for the same class.
     */
    public final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    public static AmjDetailActivity_.IntentBuilder intentBuilder(Context context) {
        return new AmjDetailActivity_.IntentBuilder(context);
    }

    @Override
    public void requestPermissionIfNecessary2() {
        // The call is posted to the main thread 1500 ms later. The id groups the pending call so
        // it can be cancelled through UiThreadExecutor.
        UiThreadExecutor.runTask("requestPermissionIfNecessary", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.requestPermissionIfNecessary2();
            }

        }, 1500L);
    }

    @Override
    public <T>T getBean(final Class<T> clazz) {
        // Returns null when no bean was stored for clazz. The cast is unchecked, so a wrong stored
        // type fails only where the result is used.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T>void putBean(final Class<T> aClass, final T t) {
        beans_.put(aClass, t);
    }

    /**
     * Registration must happen while onCreate has swapped in viewNotifier, or onViewChanged would
     * never be called for this activity.
     */
    public final void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        application = BaseLocationApplication_.getInstance();
        // This runs before super.onCreate, so mMediaPlayParamBean is already set when the parent's
        // onCreate runs.
        loadMediaParamFromIntent();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swap in this activity's notifier first so that initServices registers this activity as
        // its view listener. The previous notifier is restored after super.onCreate. Views are
        // bound only when setContentView below fires onViewChanged, so super.onCreate must not
        // touch any view field.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_amj_detail);
    }

    @Override
    public void setSubtitle(final String subtitle) {
        // With zero delay the update is still posted to the main thread. It takes effect after the
        // caller returns and may come from any thread. The same holds for setItemName and
        // setScriptwriter.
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
    public void scheduleLoad() {
        // Deferred by 600 ms on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.scheduleLoad();
            }

        }, 600L);
    }

    @Override
    public void scheduleDelayedTask() {
        // Deferred by 5000 ms on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AmjDetailActivity_.super.scheduleDelayedTask();
            }

        }, 5000L);
    }

    @Override
    public void showInteractionAd(final AdManager.AdCallback adCallback) {
        // Shown 1200 ms later on the main thread. adCallback is invoked only when the posted task
        // runs.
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
        // Re-reads the parameter so a replaced intent's media takes effect. If the new intent
        // lacks the key, the old parameter stays.
        loadMediaParamFromIntent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is handled here. Other codes reach the parent's onActivityResult
        // alone.
        switch (requestCode) {
            case 4814:
                onLoginResult(resultCode);
                break;
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        llSearchRoot = hasViews.internalFindViewById(R.id.ll_search_root);
        viewSearchMedia = hasViews.internalFindViewById(R.id.view_search_media);
        flPagerTitle = hasViews.internalFindViewById(R.id.fl_pager_title);
        ivActivityBack = hasViews.internalFindViewById(R.id.iv_activity_back);
        ivActivityClose = hasViews.internalFindViewById(R.id.iv_activity_close);
        ivMineMenu = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        tvPagerTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        tvSearchMedia = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        llAppNotify = hasViews.internalFindViewById(R.id.ll_app_notify);
        tvNotifyContent = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        tvNotifyConfirm = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        pbDownloadProgress = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        rlBannerContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        llDownloadProgress = hasViews.internalFindViewById(R.id.ll_download_progress);
        tvDownloadProgress = ((TextView) hasViews.internalFindViewById(R.id.tv_download_progress));
        viewStatusBar = hasViews.internalFindViewById(R.id.view_status_bar);
        ivVipMedia = hasViews.internalFindViewById(R.id.iv_vip_media);
        vvMoviePlayer = ((VideoView) hasViews.internalFindViewById(R.id.vv_movie_player));
        tvRefreshLoad = ((TextView) hasViews.internalFindViewById(R.id.tv_refresh_load));
        tvFeedBack = ((TextView) hasViews.internalFindViewById(R.id.tv_feed_back));
        tvUserCollect = ((TextView) hasViews.internalFindViewById(R.id.tv_user_collect));
        tvNotifyMsg = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_msg));
        tvMovieName = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_name));
        tvMovieNameSub = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_name_sub));
        tvMediaAword = ((TextView) hasViews.internalFindViewById(R.id.tv_media_aword));
        tvLogoUs = ((TextView) hasViews.internalFindViewById(R.id.tv_logo_us));
        tvLogoComic = ((TextView) hasViews.internalFindViewById(R.id.tv_logo_comic));
        tvPlayTimes = ((TextView) hasViews.internalFindViewById(R.id.tv_play_times));
        tvVideoMark = ((TextView) hasViews.internalFindViewById(R.id.tv_video_mark));
        tvMovieSearch = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_search));
        tvNumberHint = ((TextView) hasViews.internalFindViewById(R.id.tv_number_hint));
        tvInviteUser = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_user));
        tvUserVip = ((TextView) hasViews.internalFindViewById(R.id.tv_user_vip));
        tvMovieDirector = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_director));
        tvMovieStarring = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_starring));
        tvMovieScriptwriter = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_scriptwriter));
        tvItemName = ((TextView) hasViews.internalFindViewById(R.id.tv_item_name));
        tvMovieCountry = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_country));
        tvMovieLanguage = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_language));
        tvMovieDebut = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_debut));
        tvMovieQuarter = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_quarter));
        tvMovieNumber = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_number));
        tvMovieAlias = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_alias));
        tvMovieDesc = ((TextView) hasViews.internalFindViewById(R.id.tv_movie_desc));
        tvAppShare = ((TextView) hasViews.internalFindViewById(R.id.tv_app_share));
        tvAppDownload = ((TextView) hasViews.internalFindViewById(R.id.tv_app_download));
        ivMediaPoster = ((ImageView) hasViews.internalFindViewById(R.id.iv_media_poster));
        ivPlayPause = ((ImageView) hasViews.internalFindViewById(R.id.iv_play_pause));
        llMovieEpisodes = ((LinearLayout) hasViews.internalFindViewById(R.id.ll_movie_episodes));
        llMovieDesc = hasViews.internalFindViewById(R.id.ll_movie_desc);
        rvRecommendList = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_recommend_list));
        pbLoadEpisode = hasViews.internalFindViewById(R.id.pb_load_episode);
        View view_adventure = hasViews.internalFindViewById(R.id.tv_adventure_media);
        View view_search_pager = hasViews.internalFindViewById(R.id.tv_search_pager);
        View view_desc_hint = hasViews.internalFindViewById(R.id.tv_desc_hint);
        View view_recommend_mj = hasViews.internalFindViewById(R.id.tv_recommend_mj);
        // Each listener is attached only if its view exists in the current layout, so a layout
        // without one of these ids does not crash.
        if (tvPagerTitle!= null) {
            tvPagerTitle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onTitleClick();
                }

            });
        }
        if (tvInviteUser!= null) {
            tvInviteUser.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onEntryClick(view);
                }

            });
        }
        if (view_adventure!= null) {
            view_adventure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onEntryClick(view);
                }

            });
        }
        if (tvUserVip!= null) {
            tvUserVip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onEntryClick(view);
                }

            });
        }
        if (view_search_pager!= null) {
            view_search_pager.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onEntryClick(view);
                }

            });
        }
        if (ivPlayPause!= null) {
            ivPlayPause.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPlayPauseClick();
                }

            });
        }
        if (tvRefreshLoad!= null) {
            tvRefreshLoad.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRefreshLoadClick();
                }

            });
        }
        if (tvFeedBack!= null) {
            tvFeedBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onFeedbackClick();
                }

            });
        }
        if (ivMediaPoster!= null) {
            ivMediaPoster.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onPosterClick();
                }

            });
        }
        if (tvAppDownload!= null) {
            tvAppDownload.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }

            });
        }
        if (tvAppShare!= null) {
            tvAppShare.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }

            });
        }
        if (tvUserCollect!= null) {
            tvUserCollect.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onActionClick(view);
                }

            });
        }
        if (tvNotifyMsg!= null) {
            tvNotifyMsg.setOnClickListener(new View.OnClickListener() {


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
                    onDescHintClick();
                }

            });
        }
        if (view_recommend_mj!= null) {
            view_recommend_mj.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onRecommendClick();
                }

            });
        }
        if (tvMovieName!= null) {
            tvMovieName.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    onMovieNameLongClick();
                    // Returning true consumes the long press.
                    return true;
                }

            });
        }
        // init runs last, after every field is bound and every listener is attached.
        init();
    }

    /**
     * The field changes only when the extras hold the key. With no extras or no key, the earlier
     * value, or null, is kept.
     */
    public final void loadMediaParamFromIntent() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("mMediaPlayParamBean")) {
                // The key must match the one written by IntentBuilder.setMediaPlayParam.
                mMediaPlayParamBean = ((MediaPlayParamBean) extras_.getSerializable("mMediaPlayParamBean"));
            }
        }
    }

    public static class IntentBuilder
        extends ActivityIntentBuilder<AmjDetailActivity_.IntentBuilder>
    {

        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, AmjDetailActivity_.class);
        }

        /**
         * A fragment takes priority so the result reaches the fragment's onActivityResult. A
         * context that is not an Activity cannot receive a result, so it falls back to
         * startActivity. That path drops the request code, and lastOptions are passed only on the
         * Activity path.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    Activity activity_ = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity_, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the bean under the key that loadMediaParamFromIntent reads. It travels as a
         * Serializable extra.
         */
        public AmjDetailActivity_.IntentBuilder setMediaPlayParam(MediaPlayParamBean mediaPlayParamBean) {
            return super.extra("mMediaPlayParamBean", mediaPlayParamBean);
        }

    }

}
