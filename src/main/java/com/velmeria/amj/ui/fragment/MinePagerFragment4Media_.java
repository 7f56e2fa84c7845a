/*
 * Binds the views and click handlers of the "mine" media page for the base fragment, and routes
 * toast calls to the UI thread. In onCreate the fragment swaps its own viewNotifier in, so that
 * injectApplication registers this instance as the view listener and sets app, then restores the
 * previous notifier. onCreateView keeps or inflates the content view. onViewCreated then fires the
 * notifier, which calls onViewChanged to look up every view, attach click listeners and finally
 * run initPage. onDestroyView drops all view references, and the nested builder creates instances
 * with arguments attached.
 */
package com.velmeria.amj.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.comic.cartoon36.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.amj.global.BaseLocationApplication_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements the AndroidAnnotations view and bean interfaces. This lets the notifier look up views
 * in contentView, and lets beans be stored per class in beanMap.
 */
public final class MinePagerFragment4Media_
    extends MinePagerFragment4Media
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Root of the fragment's view hierarchy, set in onCreateView and cleared in onDestroyView.
     * internalFindViewById searches only within it.
     */
    public View contentView;
    /**
     * Per-instance notifier that collects listeners registered during onCreate and fires them once
     * from onViewCreated.
     */
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    /**
     * Keyed by class, so putBean with a class already present replaces the earlier bean.
     */
    public final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    /**
     * Entry point for creating the fragment with arguments; see MinePagerFragmentBuilder.build.
     */
    public static MinePagerFragmentBuilder builder() {
        return new MinePagerFragmentBuilder();
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // With no content view every lookup returns null, and the null checks in onViewChanged
        // then skip attaching listeners rather than crashing.
        if (contentView == null) {
            return null;
        }
        return ((T) contentView.findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the base class's view fields from the layout. A field stays null if its id is
        // missing from the inflated layout.
        searchButton = ((View) hasViews.internalFindViewById(R.id.ll_search_root));
        hotSearchLayout = ((View) hasViews.internalFindViewById(R.id.view_search_media));
        placeholderView = ((View) hasViews.internalFindViewById(R.id.fl_pager_title));
        backButton = ((View) hasViews.internalFindViewById(R.id.iv_activity_back));
        mineMenuIcon = ((ImageView) hasViews.internalFindViewById(R.id.iv_mine_menu));
        headerText = ((TextView) hasViews.internalFindViewById(R.id.tv_pager_title));
        searchInput = ((TextView) hasViews.internalFindViewById(R.id.tv_search_media));
        notifyLayout = ((View) hasViews.internalFindViewById(R.id.ll_app_notify));
        notifyText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_content));
        notifyActionText = ((TextView) hasViews.internalFindViewById(R.id.tv_notify_confirm));
        progressBar = ((NumberProgressBar) hasViews.internalFindViewById(R.id.pb_download_progress));
        adContainer = ((ViewGroup) hasViews.internalFindViewById(R.id.rl_banner_container));
        refreshLayout = ((SmartRefreshLayout) hasViews.internalFindViewById(R.id.rl_mine_refresh));
        nicknameText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_id));
        subtitleText = ((TextView) hasViews.internalFindViewById(R.id.tv_user_banner));
        inviteTitleText = ((TextView) hasViews.internalFindViewById(R.id.tv_invite_title));
        avatarImage = ((ImageView) hasViews.internalFindViewById(R.id.iv_user_header));
        inviteEntryView = ((View) hasViews.internalFindViewById(R.id.ll_invite_wechat));
        guestView = ((View) hasViews.internalFindViewById(R.id.ll_media_collect));
        extraEntryView = ((View) hasViews.internalFindViewById(R.id.ll_media_history));
        extraItemView = ((View) hasViews.internalFindViewById(R.id.tv_guess_like));
        collectRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_user_collect));
        historyRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_history_play));
        recommendRecyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_guess_lick));
        vipRechargeEntry = ((View) hasViews.internalFindViewById(R.id.tv_user_vip));
        rechargeBannerView = ((View) hasViews.internalFindViewById(R.id.tv_customer_vip));
        liveEntryView = ((View) hasViews.internalFindViewById(R.id.tv_xs_read));
        liveBannerView = ((View) hasViews.internalFindViewById(R.id.tv_short_video));
        // These views are needed only to attach click listeners, so they are kept in locals and
        // not stored in fields.
        View view_cv_user_card = (View) hasViews.internalFindViewById(R.id.cv_user_card);
        View view_tv_app_privacy = (View) hasViews.internalFindViewById(R.id.tv_app_privacy);
        View view_tv_app_user = (View) hasViews.internalFindViewById(R.id.tv_app_user);
        View view_iv_refresh_account = (View) hasViews.internalFindViewById(R.id.iv_refresh_account);
        View view_iv_app_setting = (View) hasViews.internalFindViewById(R.id.iv_app_setting);
        View view_tv_user_feedback = (View) hasViews.internalFindViewById(R.id.tv_user_feedback);
        View view_tv_app_setting = (View) hasViews.internalFindViewById(R.id.tv_app_setting);
        View view_iv_delete_collect = (View) hasViews.internalFindViewById(R.id.iv_delete_collect);
        View view_iv_delete_play = (View) hasViews.internalFindViewById(R.id.iv_delete_play);
        // Each listener is attached only when its view was found, so a layout lacking an id
        // silently loses that action.
        if (view_cv_user_card!= null) {
            view_cv_user_card.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The listener calls through the outer instance, so the base class's handler
                    // runs with the fragment's current state at click time.
                    MinePagerFragment4Media_.this.openSettingsOrLogin();
                }

                ;
            })
            ;
        }
        if (guestView!= null) {
            guestView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openCollectPage();
                }

                ;
            })
            ;
        }
        if (inviteEntryView!= null) {
            inviteEntryView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openInvite();
                }

                ;
            })
            ;
        }
        if (extraEntryView!= null) {
            extraEntryView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openHistoryPage();
                }

                ;
            })
            ;
        }
        if (vipRechargeEntry!= null) {
            vipRechargeEntry.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openVipRecharge();
                }

                ;
            })
            ;
        }
        if (rechargeBannerView!= null) {
            rechargeBannerView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The view stored as rechargeBannerView opens feedback, not recharge. The
                    // method called here, not the field name, decides the action.
                    MinePagerFragment4Media_.this.openFeedbackForVip();
                }

                ;
            })
            ;
        }
        if (liveEntryView!= null) {
            liveEntryView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openLostReadXs();
                }

                ;
            })
            ;
        }
        if (liveBannerView!= null) {
            liveBannerView.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.onBannerClicked();
                }

                ;
            })
            ;
        }
        // Unlike the stored fields above, extraItemView is bound to the tv_guess_like id and opens
        // openNaviMovie.
        if (extraItemView != null) {
            extraItemView .setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openNaviMovie();

                }
            });
        }
        if (view_tv_app_privacy!= null) {
            view_tv_app_privacy.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openPrivacyPolicy();
                }

                ;
            })
            ;
        }
        if (view_tv_app_user!= null) {
            view_tv_app_user.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openUserAgreement();
                }

                ;
            })
            ;
        }
        if (view_iv_refresh_account!= null) {
            view_iv_refresh_account.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.onAccountRefresh();
                }

                ;
            })
            ;
        }
        if (view_iv_app_setting!= null) {
            view_iv_app_setting.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openAppSettings();
                }

                ;
            })
            ;
        }
        if (view_tv_user_feedback!= null) {
            view_tv_user_feedback.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openFeedback();
                }

                ;
            })
            ;
        }
        if (view_tv_app_setting!= null) {
            view_tv_app_setting.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.openAppSettingsPage();
                }

                ;
            })
            ;
        }
        if (view_iv_delete_collect!= null) {
            view_iv_delete_collect.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.clearFollowRecords();
                }

                ;
            })
            ;
        }
        if (view_iv_delete_play!= null) {
            view_iv_delete_play.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    MinePagerFragment4Media_.this.confirmClearHistory();
                }

                ;
            })
            ;
        }
        // Runs after all fields and listeners are bound, so initPage can use any view found in the
        // layout.
        initPage();
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        // Returns null for a class never stored with putBean. The cast is unchecked and relies on
        // putBean's type pairing.
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public void showToast(final String text) {
        // Always delivered on the UI thread
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MinePagerFragment4Media_.super.showToast(text);
            }

            ;
        }, 0);
    }

    @Override
    public void showLongToast(final String text) {
        // Same pattern as showToast: the super call is posted with zero delay through
        // UiThreadExecutor, so it may be called from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MinePagerFragment4Media_.super.showLongToast(text);
            }

            ;
        }, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is replaced so that registrations made during injection go into this
        // fragment's own viewNotifier. Restoring the previous one afterwards keeps other objects
        // being set up at the same time unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Injection runs before super.onCreate, so app is already set when the base class's
        // onCreate runs.
        injectApplication(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // Used only when the base class supplies no view. attachToRoot is false because the
            // fragment manager adds the returned view to the container itself.
            contentView = inflater.inflate(R.layout.fragment_pager_mine_media, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the references releases the destroyed view hierarchy while the fragment
        // instance itself may live on, for example on the back stack. Fields are rebound by the
        // next onViewChanged.
        contentView = null;
        searchButton = null;
        hotSearchLayout = null;
        placeholderView = null;
        backButton = null;
        mineMenuIcon = null;
        headerText = null;
        searchInput = null;
        notifyLayout = null;
        notifyText = null;
        notifyActionText = null;
        progressBar = null;
        adContainer = null;
        refreshLayout = null;
        nicknameText = null;
        subtitleText = null;
        inviteTitleText = null;
        avatarImage = null;
        inviteEntryView = null;
        guestView = null;
        extraEntryView = null;
        extraItemView = null;
        collectRecyclerView = null;
        historyRecyclerView = null;
        recommendRecyclerView = null;
        vipRechargeEntry = null;
        rechargeBannerView = null;
        liveEntryView = null;
        liveBannerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only after super.onViewCreated returns, so the base class's
        // onViewCreated must not rely on the view fields, which are still null or stale at that
        // point.
        viewNotifier.notifyViewChanged(this);
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // A later put for the same class overwrites the earlier bean.
        beanMap.put(beanClass, bean);
    }

    /**
     * Registers this fragment with whichever notifier is current. Called from onCreate while
     * viewNotifier is installed, so it must run only in that window to be fired by onViewCreated.
     */
    public final void injectApplication(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Stores the application singleton in the base class field for use by its page logic.
        app = BaseLocationApplication_.getInstance();
    }

    /**
     * The builder is typed to the base class, but build returns the subclass so that view binding
     * and injection still happen.
     */
    public static class MinePagerFragmentBuilder
        extends FragmentBuilder<MinePagerFragmentBuilder, MinePagerFragment4Media>
    {


        public MinePagerFragment4Media build() {
            MinePagerFragment4Media_ fragment_ = new MinePagerFragment4Media_();
            // Arguments go through setArguments, so they are restored when the system recreates
            // the fragment from saved state.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
