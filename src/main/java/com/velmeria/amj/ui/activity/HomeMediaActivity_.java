/*
 * Wires the home media screen onto HomeMediaActivity. onCreate makes this activity the listener of
 * its own OnViewChangedNotifier, and every setContentView overload then fires onViewChanged. That
 * callback looks up the layout's views into inherited fields, attaches click listeners that
 * forward to the parent's handlers, and finally calls init. Several parent methods are overridden
 * to run later on the main thread through UiThreadExecutor with fixed delays. IntentBuilder starts
 * the activity from a fragment, an activity or any other Context.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.velmeria.ad.AdManager.AdCallback;
import com.velmeria.amj.global.BaseLocationApplication_;
import com.velmeria.amj.ui.view.magicindicator.MagicIndicator;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.view.OnViewChangedListener;

public final class HomeMediaActivity_ extends HomeMediaActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Holds the listener registered during onCreate; each setContentView overload uses it to call
   * back onViewChanged with this activity as the HasViews source.
   */
  public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

  /**
   * Beans keyed by their class for BeanHolder; a second putBean with the same class replaces the
   * first, and getBean returns null for a class never stored.
   */
  public final Map<Class<?>, Object> beans = new HashMap<>();

  /**
   * Returns a fresh builder whose intent targets HomeMediaActivity_, so the bound subclass is what
   * starts rather than the plain parent.
   */
  public static HomeMediaActivity_.IntentBuilder intent(Context context) {
    return new HomeMediaActivity_.IntentBuilder(context);
  }

  /**
   * Returns null when the id is not in the current content view, which is why onViewChanged checks
   * for null before adding listeners.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Runs the parent's check 2000 ms later on the main thread; the string is the task id
   * UiThreadExecutor keeps, so pending tasks under it can be cancelled by id.
   */
  @Override
  public void checkNotifyDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("checkAppUpdate", new Runnable() {
      @Override
      public void run() {
        HomeMediaActivity_.super.checkNotifyDialog();
      }
    }, 2000);
  }

  /**
   * Runs after each setContentView call, so these fields are still null during the parent's
   * onCreate and are rebound if the content view is set again. Fields are assigned without checks,
   * but listeners attach only to views that were found; view through view8 are used only for their
   * listeners and are not kept.
   */
  @Override
  public void onViewChanged(HasViews hasViews) {
    this.searchLayout=hasViews.internalFindViewById(R.id.ll_search_root);
    this.searchView=hasViews.internalFindViewById(R.id.view_search_media);
    this.hintClickView=hasViews.internalFindViewById(R.id.fl_pager_title);
    this.backView=hasViews.internalFindViewById(R.id.iv_activity_back);
    this.closeView=hasViews.internalFindViewById(R.id.iv_activity_close);
    this.mineMenuImage=(ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu);
    this.notifyTitleView=(TextView) hasViews.internalFindViewById(R.id.tv_pager_title);
    this.searchHintView=(TextView) hasViews.internalFindViewById(R.id.tv_search_media);
    this.notifyBar=hasViews.internalFindViewById(R.id.ll_app_notify);
    this.notifyContentView=(TextView) hasViews.internalFindViewById(R.id.tv_notify_content);
    this.notifyActionView=(TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm);
    this.downloadProgressBar=(NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress);
    this.bannerContainer=(ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container);
    this.drawerLayout=(DrawerLayout) hasViews.internalFindViewById(R.id.dl_mine_menu);
    this.viewPager=(ViewPager) hasViews.internalFindViewById(R.id.vp_home_pager);
    this.magicIndicator=(MagicIndicator) hasViews.internalFindViewById(R.id.magic_indicator_home);
    this.drawerMenuView=hasViews.internalFindViewById(R.id.view_mine_menu);
    this.vipRechargeView=(TextView) hasViews.internalFindViewById(R.id.tv_user_vip);
    this.inviteCodeView=(TextView) hasViews.internalFindViewById(R.id.tv_invite_code);
    this.vipRechargeMenuItem=(TextView) hasViews.internalFindViewById(R.id.tv_user_vip2);
    this.mediaHomeMenuItemA=(TextView) hasViews.internalFindViewById(R.id.tv_media_collect);
    this.mediaHomeMenuItemB=(TextView) hasViews.internalFindViewById(R.id.tv_media_history);
    this.mediaHomeMenuItemC=(TextView) hasViews.internalFindViewById(R.id.tv_guess_like);
    this.nicknameText=(TextView) hasViews.internalFindViewById(R.id.tv_user_id);
    this.vipBadgeView=(TextView) hasViews.internalFindViewById(R.id.tv_customer_vip);
    this.avatarImage=(ImageView) hasViews.internalFindViewById(R.id.iv_user_header);
    this.novelChannelView=hasViews.internalFindViewById(R.id.tv_csj_novel2);
    this.liveMenuView=hasViews.internalFindViewById(R.id.tv_csj_dp2);
    View view = hasViews.internalFindViewById(R.id.ll_user_card);
    View view2 = hasViews.internalFindViewById(R.id.iv_app_setting);
    View view3 = hasViews.internalFindViewById(R.id.tv_media_search);
    View view4 = hasViews.internalFindViewById(R.id.tv_media_comment);
    View view5 = hasViews.internalFindViewById(R.id.ic_app_privacy);
    View view6 = hasViews.internalFindViewById(R.id.ic_app_user);
    View view7 = hasViews.internalFindViewById(R.id.tv_user_feedback);
    View view8 = hasViews.internalFindViewById(R.id.tv_app_setting);
    if (notifyTitleView != null) {
      notifyTitleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onPagerTitleClick();
        }
      });
    }
    if (novelChannelView != null) {
      novelChannelView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onLostReadClick();
        }
      });
    }
    if (view!= null) {
      view.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onUserCardClick();
        }
      });
    }
    if (view2!= null) {
      view2.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onAppSettingClick();
        }
      });
    }
    if (view3!= null) {
      view3.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onSearchClick();
        }
      });
    }
    if (vipRechargeView != null) {
      vipRechargeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          openVipFromMenuHome();
        }
      });
    }
    if (inviteCodeView != null) {
      inviteCodeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onInviteClick();
        }
      });
    }
    if (vipRechargeMenuItem != null) {
      vipRechargeMenuItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onVipRechargeMenuItemClick();
        }
      });
    }
    if (vipBadgeView != null) {
      vipBadgeView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          showFeedbackIfVip();
        }
      });
    }
    if (mediaHomeMenuItemA != null) {
      mediaHomeMenuItemA.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onCollectClick();
        }
      });
    }
    if (mediaHomeMenuItemB != null) {
      mediaHomeMenuItemB.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onHistoryClick();
        }
      });
    }
    if (view4!= null) {
      view4.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onCommentClick();
        }
      });
    }
    if (mediaHomeMenuItemC != null) {
      mediaHomeMenuItemC.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onGuessLikeClick();
        }
      });
    }
    if (view5!= null) {
      view5.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onPrivacyClick();
        }
      });
    }
    if (view6!= null) {
      view6.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onUserAgreementClick();
        }
      });
    }
    if (view7!= null) {
      view7.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onFeedbackClick();
        }
      });
    }
    if (view8!= null) {
      view8.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View _view) {
          onSettingsClick();
        }
      });
    }
    // init comes last so it sees every field above bound and every listener attached.
    this.init();
  }

  /**
   * Waits 10000 ms, well after the 2000 ms checks scheduled by checkNotifyDialog and
   * checkYoungMode.
   */
  @Override
  public void onUpdateCheck() {
    org.androidannotations.api.UiThreadExecutor.runTask("delayCheckNotifyDialog", new Runnable() {
      @Override
      public void run() {
        HomeMediaActivity_.super.onUpdateCheck();
      }
    }, 10000);
  }

  @Override
  public void checkYoungMode() {
    org.androidannotations.api.UiThreadExecutor.runTask("checkShowYoungModeDelay2000", new Runnable() {
      @Override
      public void run() {
        HomeMediaActivity_.super.checkYoungMode();
      }
    }, 2000);
  }

  /**
   * Even with zero delay the toast is posted to the main thread's queue rather than shown inline,
   * so it can be called from any thread and appears after the caller's current work.
   */
  @Override
  public void showShortToast(final String message) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        HomeMediaActivity_.super.showShortToast(message);
      }
    }, 0);
  }

  /**
   * The unchecked cast holds because putBean only stores a bean under its own class.
   */
  @Override
  public <T> T getBean(Class<T> clazz) {
    return (T) beans.get(clazz);
  }

  /**
   * Waits 8000 ms before the parent's start-time check, later than the 2000 ms delay used by
   * checkYoungMode.
   */
  @Override
  public void checkYoungModeOnStart() {
    org.androidannotations.api.UiThreadExecutor.runTask("checkShowYoungModeDelay8000", new Runnable() {
      @Override
      public void run() {
        HomeMediaActivity_.super.checkYoungModeOnStart();
      }
    }, 8000);
  }

  /**
   * The same callback is passed through unchanged to the parent after 1200 ms on the main thread.
   */
  @Override
  public void showInteractionAd(final AdCallback adCallback) {
    org.androidannotations.api.UiThreadExecutor.runTask("requestInteractionAD1500", new Runnable() {
      @Override
      public void run() {
        HomeMediaActivity_.super.showInteractionAd(adCallback);
      }
    }, 1200);
  }

  /**
   * The parent handles the result first. Request code 5889 then sends resultCode to
   * handleResultCode, and 4814 sends it to handleSplashState. Any other code gets only the
   * parent's handling, and the intent data is unused by both branches.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 5889:
      handleResultCode(resultCode);
      break;
      case 4814:
      handleSplashState(resultCode);
      break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Route view change notifications to this activity while it is being created.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    // Must run while the replacement is active so this activity registers as a listener on its own
    // notifier rather than the previous one.
    initCommon(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the earlier notifier keeps later listener registrations off this activity's
    // notifier; setContentView still reaches onViewChanged because it notifies viewNotifier
    // directly.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Triggers onViewChanged, so view binding and init happen only after the parent's onCreate has
    // returned.
    setContentView(R.layout.activity_media_home);
  }

  @Override
  public <T> void putBean(Class<T> clazz, T bean) {
    beans.put(clazz, bean);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewNotifier.notifyViewChanged(this);
  }

  /**
   * Called before super.onCreate, so inputMethodManager and locationApp are already set when the
   * parent's onCreate runs.
   */
  public final void initCommon(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
    locationApp = BaseLocationApplication_.getInstance();
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewNotifier.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewNotifier.notifyViewChanged(this);
  }

  /**
   * fragment is a public field a caller can set so that the launched activity's result goes to
   * that fragment.
   */
  public static class IntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<HomeMediaActivity_.IntentBuilder> {

    public Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, HomeMediaActivity_.class);
    }

    /**
     * A set fragment launches it and receives the result. Otherwise an Activity context starts it
     * for result with lastOptions, and any other Context starts it plainly, dropping both
     * requestCode and the options.
     */
    @Override
    public PostActivityStarter startForResult(final int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
  }
}
