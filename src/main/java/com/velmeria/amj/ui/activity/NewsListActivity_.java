/*
 * Connects NewsListActivity to the activity_news_list layout and its services through the
 * AndroidAnnotations runtime. onCreate swaps in viewNotifier while initDependencies registers this
 * activity and sets the input method manager and application instance. It then restores the old
 * notifier and sets the layout. Each setContentView overload notifies viewNotifier, which calls
 * onViewChanged to find the views, hook the title click and call init. No intent extras are read.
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

public final class NewsListActivity_ extends NewsListActivity
		implements BeanHolder, HasViews, OnViewChangedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Listeners registered during injection go to this activity's notifier
		final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
		initDependencies(savedInstanceState);
		// The parent's onCreate runs after initDependencies, so inputMethodManager and locationApp
		// are already set.
		super.onCreate(savedInstanceState);
		// Putting the earlier notifier back keeps registrations made elsewhere from landing on
		// this activity.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_news_list);
	}

	public final void initDependencies(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		locationApp = BaseLocationApplication_.getInstance();
	}

	public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
	/**
	 * One bean per class: putting a class again replaces its bean, and getBean on an unknown class
	 * returns null.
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
		// Posts to the UI thread after 1200 ms under the given task id. The final adCallback is
		// captured for the delayed call.
		UiThreadExecutor.runTask("requestInteractionAD1500",
				new Runnable() {
					@Override
					public void run() {
						// The outer-class super call reaches NewsListActivity's version, not this
						// override, so the delay is not applied twice.
						NewsListActivity_.super.showInteractionAd(adCallback);
					}
				},
				1200);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 4814 is forwarded, with its result code, to handleSplashState.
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
		// Ids absent from the layout leave their fields null, and only notifyTitleView is checked
		// before use. A view of an unexpected type fails its cast with ClassCastException.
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
					NewsListActivity_.this.onPagerTitleClick();
				}
			});
		}
		// Called after every field is assigned, and again whenever a setContentView overload fires
		// the notifier.
		init();
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		/**
		 * When non-null, the launch goes through this fragment, which then receives the result.
		 */
		public Fragment fragment;

		public IntentBuilder_(Context context) {
			super(context, NewsListActivity_.class);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Order: fragment, then an Activity context via ActivityCompat with lastOptions, else
			// a plain startActivity that ignores requestCode.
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
