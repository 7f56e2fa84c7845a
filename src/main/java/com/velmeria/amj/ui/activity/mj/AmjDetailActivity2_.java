/*
 * Extends AmjDetailActivity2 using the AndroidAnnotations runtime: it reads a MediaPlayParamBean
 * from the launch intent, binds layout views to superclass fields, attaches click handlers and
 * sends several superclass methods through delayed main-thread tasks. In onCreate, a private
 * notifier is installed, initializeState registers this activity and reads the extra,
 * super.onCreate runs, and the old notifier is restored. setContentView then inflates the layout
 * and fires onViewChanged, which fills the view fields, wires listeners and finally calls init().
 * The nested builder creates the launching intent and puts the bean under the same key that
 * readMediaPlayParam reads.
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

public final class AmjDetailActivity2_ extends AmjDetailActivity2
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered while this notifier was the current static one; each
     * setContentView overload fires it so onViewChanged runs against the new content.
     */
    public final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean/putBean, keyed by exact class; one bean per class, and a second
     * put replaces the first.
     */
    public final Map<Class<?>, Object> beanMap_ = new HashMap<>();

    public AmjDetailActivity2_()
    {
    }

    /**
     * Copies the serialized bean from the intent extras into playParams; called on creation and
     * again from setIntent.
     */
    public final void readMediaPlayParam()
    {
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            // With null extras or no "mMediaPlayParamBean" key, playParams keeps whatever value it
            // already had, which may be null on first launch.
            if(extras.containsKey("mMediaPlayParamBean"))
                playParams = (MediaPlayParamBean)extras.getSerializable("mMediaPlayParamBean");
        }
    }

    /**
     * Entry point for callers: chain setMediaPlayParam, then start or startForResult on the
     * returned builder.
     */
    public static com.velmeria.amj.ui.activity.mj.AmjDetailActivity2_.AmjDetailActivityBuilder intentBuilder(Context context)
    {
        return new com.velmeria.amj.ui.activity.mj.AmjDetailActivity2_.AmjDetailActivityBuilder(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is routed to handleActivityResult, with just the result code; the
        // data intent and every other code go only to the superclass.
        switch(requestCode)
        {
        case 4814: 
            handleActivityResult(resultCode);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Makes onViewChangedNotifier_ the static current notifier, so
        // registerOnViewChangedListener inside initializeState adds this activity to it and not to
        // whatever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that inputMethodManager, locationApp and playParams
        // are already set when the superclass onCreate runs.
        initializeState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier keeps later registrations made elsewhere from landing in
        // this activity's notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, so view fields stay null during the
        // superclass onCreate; the overridden setContentView then triggers onViewChanged.
        setContentView(R.layout.activity_amj_detail2);
    }

    public final void initializeState(Bundle savedInstanceState)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The string is the platform's input method service name; the cast assumes the system
        // returns an InputMethodManager for it.
        inputMethodManager = (InputMethodManager)getSystemService("input_method");
        locationApp = BaseLocationApplication_.getInstance();
        // Reading extras here means playParams is set before super.onCreate and before any view
        // binding.
        readMediaPlayParam();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup goes through internalFindViewById, i.e. findViewById on the current content,
        // so a view missing from the layout leaves its field null.
        searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
        searchView = hasViews.internalFindViewById(R.id.view_search_media);
        hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
        backView = hasViews.internalFindViewById(R.id.iv_activity_back);
        closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
        mineMenuImage = (ImageView)hasViews.internalFindViewById(R.id.iv_mine_menu);
        notifyTitleView = (TextView)hasViews.internalFindViewById(R.id.tv_pager_title);
        searchHintView = (TextView)hasViews.internalFindViewById(R.id.tv_search_media);
        notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
        notifyContentView = (TextView)hasViews.internalFindViewById(R.id.tv_notify_content);
        notifyActionView = (TextView)hasViews.internalFindViewById(R.id.tv_notify_confirm);
        downloadProgressBar = (NumberProgressBar)hasViews.internalFindViewById(R.id.pb_download_progress);
        bannerContainer = (ViewGroup)hasViews.internalFindViewById(R.id.rl_banner_container);
        downloadProgressLayout = hasViews.internalFindViewById(R.id.ll_download_progress);
        downloadProgressText = (TextView)hasViews.internalFindViewById(R.id.tv_download_progress);
        vipBadgeImage = (ImageView)hasViews.internalFindViewById(R.id.iv_vip_media);
        videoView = (VideoView)hasViews.internalFindViewById(R.id.vv_movie_player);
        vipPriceText = (TextView)hasViews.internalFindViewById(R.id.tv_refresh_load);
        vipRechargeHintText = (TextView)hasViews.internalFindViewById(R.id.tv_feed_back);
        collectText = (TextView)hasViews.internalFindViewById(R.id.tv_user_collect);
        notifyText = (TextView)hasViews.internalFindViewById(R.id.tv_notify_msg);
        titleBarText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_name);
        subtitleText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_name_sub);
        awordText = (TextView)hasViews.internalFindViewById(R.id.tv_media_aword);
        normalSourceText = (TextView)hasViews.internalFindViewById(R.id.tv_logo_us);
        fakerSourceText = (TextView)hasViews.internalFindViewById(R.id.tv_logo_comic);
        playTimesText = (TextView)hasViews.internalFindViewById(R.id.tv_play_times);
        movieMarkText = (TextView)hasViews.internalFindViewById(R.id.tv_video_mark);
        searchTimesText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_search);
        episodeCountText = (TextView)hasViews.internalFindViewById(R.id.tv_number_hint);
        inviteText = (TextView)hasViews.internalFindViewById(R.id.tv_invite_user);
        vipRechargeEntry = (TextView)hasViews.internalFindViewById(R.id.tv_user_vip);
        directorText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_director);
        starringText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_starring);
        scriptWriterText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_scriptwriter);
        tagText = (TextView)hasViews.internalFindViewById(R.id.tv_item_name);
        regionText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_country);
        languageText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_language);
        premiereTimeText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_debut);
        seasonNumText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_quarter);
        episodeNumText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_number);
        aliasText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_alias);
        descText = (TextView)hasViews.internalFindViewById(R.id.tv_movie_desc);
        vipRechargeRow = (TextView)hasViews.internalFindViewById(R.id.tv_app_share);
        dispenseEntry = (TextView)hasViews.internalFindViewById(R.id.tv_app_download);
        horizPosterImage = (ImageView)hasViews.internalFindViewById(R.id.iv_background_poster);
        posterImage = (ImageView)hasViews.internalFindViewById(R.id.iv_media_poster);
        pauseCoverImage = (ImageView)hasViews.internalFindViewById(R.id.iv_play_pause);
        episodeGroupContainer = (LinearLayout)hasViews.internalFindViewById(R.id.ll_movie_episodes);
        hintView = hasViews.internalFindViewById(R.id.ll_movie_desc);
        relatedRecycler = (RecyclerView)hasViews.internalFindViewById(R.id.rv_recommend_list);
        loadingView = hasViews.internalFindViewById(R.id.pb_load_episode);
        // These six views are only needed to attach listeners, so they are kept as locals and not
        // stored in fields.
        View view1 = hasViews.internalFindViewById(R.id.tv_adventure_media);
        View view2 = hasViews.internalFindViewById(R.id.tv_search_pager);
        View view3 = hasViews.internalFindViewById(R.id.tv_desc_hint);
        View view4 = hasViews.internalFindViewById(R.id.tv_recommend_mj);
        View view5 = hasViews.internalFindViewById(R.id.tv_video_download);
        View view6 = hasViews.internalFindViewById(R.id.tv_play_feedback);
        // Every listener is attached only when the view was found; a layout without that id
        // silently loses the handler and throws nothing.
        if(notifyTitleView != null)
            notifyTitleView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onPagerTitleClick();
                }

            }
);
        // Several views share onNavClick (and later onActionClick) and pass the clicked view, so
        // the superclass presumably tells them apart by view identity or id.
        if(inviteText != null)
            inviteText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onNavClick(view);
                }

            }
);
        if(view1 != null)
            view1.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onNavClick(view);
                }

            }
);
        if(vipRechargeEntry != null)
            vipRechargeEntry.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onNavClick(view);
                }

            }
);
        if(view2 != null)
            view2.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onNavClick(view);
                }

            }
);
        if(view5 != null)
            view5.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onNavClick(view);
                }

            }
);
        if(view6 != null)
            view6.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onNavClick(view);
                }

            }
);
        if(pauseCoverImage != null)
            pauseCoverImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.resumePlayback();
                }

            }
);
        if(vipPriceText != null)
            vipPriceText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.openVipEntry();
                }

            }
);
        if(vipRechargeHintText != null)
            vipRechargeHintText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onVipSettingClick();
                }

            }
);
        if(posterImage != null)
            posterImage.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.openPosterGallery();
                }

            }
);
        if(dispenseEntry != null)
            dispenseEntry.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onActionClick(view);
                }

            }
);
        if(vipRechargeRow != null)
            vipRechargeRow.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onActionClick(view);
                }

            }
);
        if(collectText != null)
            collectText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onActionClick(view);
                }

            }
);
        if(notifyText != null)
            notifyText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.onActionClick(view);
                }

            }
);
        if(view3 != null)
            view3.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.toggleHintView();
                }

            }
);
        if(view4 != null)
            view4.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    AmjDetailActivity2_.this.openNaviMovie();
                }

            }
);
        // A long press on the title bar calls refreshVipStatus; returning true consumes the long
        // press.
        if(titleBarText != null)
            titleBarText.setOnLongClickListener(new android.view.View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View view)
                {
                    AmjDetailActivity2_.this.refreshVipStatus();
                    return true;
                }

            }
);
        // init() runs last, after every field is assigned and every listener set, so it can use
        // all bound views.
        init();
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // Calling the notifier after the super call means the new views exist when onViewChanged
        // looks them up; all three overloads do the same so any way of setting content rebinds
        // fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // A replacement intent (for example from onNewIntent handling in the superclass) re-reads
        // the bean; if the new intent lacks the key, the previous playParams stays.
        readMediaPlayParam();
    }

    @Override
    public void loadRecommendList()
    {
        // The superclass method is queued on the main-thread handler 600 ms later, so this call
        // returns at once and callers cannot rely on the list having loaded.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                AmjDetailActivity2_.super.loadRecommendList();
            }

        }
, 600L);
    }

    @Override
    public void showForceVipRecommend()
    {
        // Delays the superclass showForceVipRecommend by 5000 ms; the activity may already be
        // finishing when it runs, and nothing here checks for that.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                AmjDetailActivity2_.super.showForceVipRecommend();
            }

        }
, 5000L);
    }

    @Override
    public void setItemName(final String itemName)
    {
        // With a zero delay the work is still posted to the main handler, so it runs after the
        // current message even when called from the UI thread; this also makes calls from
        // background threads reach the views on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                AmjDetailActivity2_.super.setItemName(itemName);
            }

        }
, 0L);
    }

    @Override
    public void playUrl(final String decryptUrl)
    {
        // Same zero-delay posting as setItemName; playback starts on the main thread in posting
        // order relative to the other queued tasks.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                AmjDetailActivity2_.super.playUrl(decryptUrl);
            }

        }
, 0L);
    }

    @Override
    public void requestPermissions()
    {
        // Permission requests are postponed by 1500 ms after the call.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                AmjDetailActivity2_.super.requestPermissions();
            }

        }
, 1500L);
    }

    @Override
    public void setMovieCountry(final String movieCountry)
    {
        // Queued on the main thread with no delay, like the other setters.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                AmjDetailActivity2_.super.setMovieCountry(movieCountry);
            }

        }
, 0L);
    }

    @Override
    public void showInteractionAd(final com.velmeria.ad.AdManager.AdCallback adCallback)
    {
        // Unlike the others, this task carries the id "requestInteractionAD1500", which lets
        // UiThreadExecutor.cancelAll with that id remove it while it is still pending; it fires
        // 1200 ms after the call.
        UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {

            @Override
            public void run()
            {
                AmjDetailActivity2_.super.showInteractionAd(adCallback);
            }

        }
, 1200L);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Used by onViewChanged via HasViews; a plain findViewById on the activity's window.
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> clazz)
    {
        // Unchecked cast of the stored object; returns null when no bean was put for that class.
        return (T) beanMap_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean)
    {
        beanMap_.put(clazz, bean);
    }

    public static class AmjDetailActivityBuilder
        extends ActivityIntentBuilder<com.velmeria.amj.ui.activity.mj.AmjDetailActivity2_.AmjDetailActivityBuilder>
    {
        /**
         * When set, startForResult launches through this fragment so the result goes to the
         * fragment instead of the context activity.
         */
        public Fragment fragment;

        @Override
        public PostActivityStarter startForResult(int requestCode)
        {
            // Three cases: fragment launch, activity launch with lastOptions, or, for a
            // non-activity context, a plain startActivity, where the request code is dropped and
            // no result comes back.
            if(fragment != null)
                fragment.startActivityForResult(intent, requestCode);
            else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent);
            // The returned starter is bound to the context, not the fragment, even when the
            // fragment did the launch.
            return new PostActivityStarter(context);
        }

        public com.velmeria.amj.ui.activity.mj.AmjDetailActivity2_.AmjDetailActivityBuilder setMediaPlayParam(MediaPlayParamBean mediaplayparambean)
        {
            // The key must match the one checked in readMediaPlayParam, or the activity will see
            // no bean.
            return super.extra("mMediaPlayParamBean", mediaplayparambean);
        }

        public AmjDetailActivityBuilder(Context context)
        {
            // The intent targets this subclass rather than AmjDetailActivity2, so the binding and
            // delayed dispatch above take effect.
            super(context, com.velmeria.amj.ui.activity.mj.AmjDetailActivity2_.class);
        }
    }

}
