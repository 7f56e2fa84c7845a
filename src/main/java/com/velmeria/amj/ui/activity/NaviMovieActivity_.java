/*
 * Connects a movie navigation screen to its layout, intent extras and services, on top of
 * NaviMovieActivity and the AndroidAnnotations runtime. onCreate points the shared notifier at
 * viewNotifier so initDependencies can register this activity, fetch the input method service and
 * application instance, and copy intent extras into fields. Each setContentView overload then
 * fires viewNotifier, which calls onViewChanged to look up views, hook the title click and run
 * init. The nested IntentBuilder_ writes extra keys that readIntentExtras reads back.
 */
package com.velmeria.amj.ui.activity;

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

public final class NaviMovieActivity_ extends NaviMovieActivity
		implements BeanHolder, HasViews, OnViewChangedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Listeners registered during injection go to this activity's notifier
		final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		// Runs before super.onCreate, so the parent's onCreate already sees inputMethodManager,
		// locationApp and the extras fields set.
		initDependencies(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// The layout is set only after the notifier swap is undone; the override below notifies
		// viewNotifier, which binds the views and calls init.
		setContentView(R.layout.activity_navi_movie);
	}

	public final void initDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		locationApp = BaseLocationApplication_.getInstance();
		readIntentExtras();
	}

	public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	/**
	 * Backs BeanHolder with one entry per class: putBean with a class already present replaces the
	 * earlier bean, and getBean returns null for a class never put.
	 */
	public final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	@Override
	public <T> void putBean(Class<T> beanClass, T bean) {
		this.beans_.put(beanClass, bean);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getBean(Class<T> beanClass) {
		return (T) this.beans_.get(beanClass);
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reads extras whenever the stored intent changes; keys missing from the new intent
		// keep the values taken from the previous one.
		super.setIntent(newIntent);
		readIntentExtras();
	}

	/**
	 * Copies each extra only when its key is present, so an absent key leaves its field unchanged.
	 * For example, an intent built with setShowFinish(true) carries "sIsShowFinish" = true, and
	 * showTopBar ends up true. Keys and fields differ in name: "sSingleTypeShow" fills isFullList
	 * and "mCurrentSort" fills categoryId.
	 */
	public final void readIntentExtras() {
		Bundle extras_ = this.getIntent().getExtras();
		if (extras_ == null) {
			return;
		}

		if (extras_.containsKey("sIsShowFinish")) {
			showTopBar = extras_.getBoolean("sIsShowFinish");
		}
		if (extras_.containsKey("sSingleTypeShow")) {
			isFullList = extras_.getBoolean("sSingleTypeShow");
		}
		if (extras_.containsKey("mCurrentSort")) {
			categoryId = extras_.getString("mCurrentSort");
		}
		if (extras_.containsKey("mScreeningCountry")) {
			region = extras_.getString("mScreeningCountry");
		}
		if (extras_.containsKey("mCurrentType")) {
			genre = extras_.getString("mCurrentType");
		}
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

	// Runs the base implementation on the UI thread after a delay
	@Override
	public void showInteractionAd(final AdManager.AdCallback adCallback) {
		// The runnable is posted to the UI thread after 1200 ms under the given task id;
		// adCallback is captured final so the delayed run can use it.
		UiThreadExecutor.runTask("requestInteractionAD1500",
				new Runnable() {
					@Override
					public void run() {
						NaviMovieActivity_.super.showInteractionAd(adCallback);
					}
				},
				1200);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 4814 are passed on, with their result code, to
		// handleSplashState; every other result reaches the parent alone.
		if (requestCode == 4814) {
			handleSplashState(resultCode);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	public static IntentBuilder_ intentBuilder(Context context) {
		return new IntentBuilder_(context);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// An id missing from the layout leaves its field null, and only notifyTitleView is checked
		// before use. A view of another type throws ClassCastException on the casts below.
		searchLayout = hasViews.internalFindViewById(R.id.ll_search_root);
		searchView = hasViews.internalFindViewById(R.id.view_search_media);
		hintClickView = hasViews.internalFindViewById(R.id.fl_pager_title);
		backView = hasViews.internalFindViewById(R.id.iv_activity_back);
		closeView = hasViews.internalFindViewById(R.id.iv_activity_close);
		mineMenuImage = (ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu);
		notifyTitleView = (TextView) hasViews.internalFindViewById(R.id.tv_pager_title);
		searchHintView = (TextView) hasViews.internalFindViewById(R.id.tv_search_media);
		notifyBar = hasViews.internalFindViewById(R.id.ll_app_notify);
		notifyContentView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_content);
		notifyActionView = (TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm);
		downloadProgressBar = (NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress);
		bannerContainer = (ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container);
		if (notifyTitleView != null) {
			notifyTitleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NaviMovieActivity_.this.onPagerTitleClick();
				}
			});
		}
		// init runs after all the lookups above. Because every setContentView overload notifies
		// viewNotifier, a later layout change rebinds the fields and runs init again.
		init();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		/**
		 * When set, startForResult launches from this fragment, so the result goes to the fragment
		 * rather than to the hosting activity.
		 */
		public Fragment fragment;

		public IntentBuilder_(Context context) {
			super(context, NaviMovieActivity_.class);
		}

		/**
		 * These setters write keys that readIntentExtras reads: mScreeningCountry into region,
		 * sIsShowFinish into showTopBar and mCurrentType into genre.
		 */
		public IntentBuilder_ setScreeningCountry(String mscreeningcountry) {
			return super.extra("mScreeningCountry", mscreeningcountry);
		}

		public IntentBuilder_ setShowFinish(boolean sisshowfinish) {
			return super.extra("sIsShowFinish", sisshowfinish);
		}

		public IntentBuilder_ setCurrentType(String mcurrenttype) {
			return super.extra("mCurrentType", mcurrenttype);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Tries a fragment first, then an Activity context through ActivityCompat with
			// lastOptions. A plain context falls back to startActivity, which drops requestCode,
			// so no result comes back.
			if (fragment != null) {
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
