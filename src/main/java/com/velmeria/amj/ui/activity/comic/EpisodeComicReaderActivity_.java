/*
 * Subclass that fills the reader from its intent and wires up its views. onCreate first makes its
 * own view-change notifier current and calls initState, which registers the activity with that
 * notifier and reads the page list and detail bean extras. After the base onCreate, it restores
 * the previous notifier and sets the layout. Each setContentView variant then fires onViewChanged,
 * which looks up the view fields, attaches click handlers and calls init. IntentBuilder writes the
 * extras under the same keys that readIntentExtras reads.
 */
package com.velmeria.amj.ui.activity.comic;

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
import com.velmeria.amj.bean.ChapterPicsBean;
import com.velmeria.amj.global.BaseLocationApplication_;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;

public final class EpisodeComicReaderActivity_ extends EpisodeComicReaderActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier, which here is this
     * activity, and calls them back on notifyViewChanged.
     */
    public final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    /**
     * To launch the reader, chain setComicPicList and setAmjDetailBean on the builder and then
     * start it.
     */
    public static IntentBuilder intentBuilder(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts depend on the layout ids having those view types. An id missing from the
        // layout gives null, so the listeners below are only attached when their view exists.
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
        comicRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_episode_comic));
        if (notifyTitleView!= null) {
            notifyTitleView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EpisodeComicReaderActivity_.this.onPagerTitleClick();
                }

            }
            );
        }
        if (backView!= null) {
            backView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EpisodeComicReaderActivity_.this.closeActivity();
                }

            }
            );
        }
        // Runs after every lookup above, so the view fields are already assigned when init runs.
        init();
    }

    @Override
    public void showInteractionAd(final com.velmeria.ad.AdManager.AdCallback callback) {
        // Runs the base implementation on the UI thread after a 1200 ms delay. The string is the
        // id under which the executor tracks the task.
        org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {


            @Override
            public void run() {
                EpisodeComicReaderActivity_.super.showInteractionAd(callback);
            }

        }
        , 1200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4814 is handled, and its result code goes to handleSplashState. Every
        // other code does nothing beyond the base call.
        switch (requestCode) {
            case 4814:
                handleSplashState(resultCode);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewHelper the current notifier so that the registration in initState attaches
        // this activity to it. The previous notifier is kept so it can be restored.
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        initState(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored before setContentView, which notifies viewHelper directly and so does not
        // depend on the current notifier.
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
        setContentView(R.layout.activity_episode_comic);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each content change runs onViewChanged again, which rebinds the view fields and calls
        // init again.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so that a new intent updates the fields. Keys absent from the new
        // intent leave the earlier values in place.
        readIntentExtras();
    }

    public final void readIntentExtras() {
        // If the bundle is null, both fields stay as they were, so comicPicList remains null if it
        // was never passed.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("mAmjDetailBean")) {
                amjDetailBean = ((AmjDetailBean) extras_.getSerializable("mAmjDetailBean"));
            }
            if (extras_.containsKey("mComicPicList")) {
                // This is an unchecked cast, so the stored value must be the ArrayList written by
                // setComicPicList.
                comicPicList = ((ArrayList<ChapterPicsBean> ) extras_.getSerializable("mComicPicList"));
            }
        }
    }

    public final void initState(Bundle savedInstanceState) {
        // Must run while viewHelper is the current notifier, which is why it is called inside
        // onCreate after replaceNotifier.
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        locationApp = BaseLocationApplication_.getInstance();
        readIntentExtras();
    }

    /**
     * Holds one bean per exact class. A later putBean for the same class replaces the earlier
     * bean, and an unknown class gives null.
     */
    public final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    @Override
    public<T > T getBean(Class<T> beanClass) {
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    public static class IntentBuilder
        extends org.androidannotations.api.builder.ActivityIntentBuilder<EpisodeComicReaderActivity_.IntentBuilder>
    {

        /**
         * When this is set, startForResult launches from the fragment so that the result goes back
         * to it.
         */
        public Fragment fragment;

        public IntentBuilder(Context context) {
            super(context, EpisodeComicReaderActivity_.class);
        }

        public EpisodeComicReaderActivity_.IntentBuilder setComicPicList(ArrayList<ChapterPicsBean> comicPicList) {
            return super.extra("mComicPicList", comicPicList);
        }

        public EpisodeComicReaderActivity_.IntentBuilder setAmjDetailBean(AmjDetailBean amjDetailBean) {
            return super.extra("mAmjDetailBean", amjDetailBean);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // The fragment is tried first, then an Activity context with the stored options. Any
            // other context starts the activity without a result, so requestCode is ignored there.
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                if ((context)instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

    }

}
