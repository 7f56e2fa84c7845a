/*
 * Static helpers shared by the media home tests. openHome sets the UserModel flags and builds
 * HomeMediaActivity_ through a controller kept in a static field; close tears that controller down
 * and resets every flag the tests touch. tab makes a pager page current by fragment type, and
 * waitUntil polls a condition while draining the main looper. row, find, count and shows lay a
 * RecyclerView out and look into its holders, while started and startedScreen report which
 * activity a tap launched. Every openHome needs a close in teardown, because both the controller
 * and the singleton persist between tests.
 */
package com.velmeria.amj.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmeria.amj.engine.ApiService;
import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the media tab tests share: the media home as the remote config sets it, with consent
 * stored; its tabs; waiting for the server; the rows of a list; the screen a tap opens.
 */
class MediaTabs {

    /**
     * Held so close can run the lifecycle down; a second openHome overwrites it, so only one home
     * is tracked at a time.
     */
    static ActivityController<HomeMediaActivity_> controller;

    static HomeMediaActivity_ openHome() {
        // Both flags are set before setup, so they are already in place when the activity starts.
        UserModel.getInstance().configShowMedia = true;
        UserModel.getInstance().setUserPrivacyAgree(true);
        controller = Robolectric.buildActivity(HomeMediaActivity_.class,
                HomeMediaActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup();
        return controller.get();
    }

    static void close() {
        if (controller != null) {
            // Pause, stop and destroy, in lifecycle order, end the activity; the field is then
            // cleared so a second close skips this step.
            controller.pause().stop().destroy();
            controller = null;
        }
        UserModel model = UserModel.getInstance();
        // The fields below are set after reset, so each ends at the listed default whatever reset
        // leaves.
        model.reset();
        model.configShowMedia = false;
        model.appAudit = false;
        model.configVipRecharge = false;
        model.configShowLive = false;
        model.inviteUserModel = null;
        model.setUserPrivacyAgree(false);
    }

    /** The home tab of that type, made the current page */
    static <T> T tab(HomeMediaActivity home, Class<T> type) {
        for (int i = 0; i < home.tabFragments.size(); i++) {
            if (type.isInstance(home.tabFragments.get(i))) {
                // The page is made current and the main looper idled, so the pending work of the
                // switch runs before the fragment is returned.
                home.viewPager.setCurrentItem(i);
                ShadowLooper.idleMainLooper();
                return type.cast(home.tabFragments.get(i));
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 25 ms apart (about 5 seconds), and drains the main looper after
        // each sleep so server responses posted to it get delivered.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more, so a condition met on the last poll still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    static ApiService api() {
        return ApiServiceHolder.getApiService();
    }

    /** The params a list page sends for that page */
    static HashMap<String, Object> params(int pageNum, int pageSize) {
        // The map from UserModel is filled in place and returned. For example, params(1, 1) asks
        // for page 1 with one item, sorted by play_times.
        HashMap<String, Object> params = UserModel.getInstance().getParamMap();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("sortField", "play_times");
        return params;
    }

    static List<String> names(List<AmjDetailBean> list) {
        List<String> names = new ArrayList<>();
        for (AmjDetailBean bean : list) {
            names.add(bean.getName());
        }
        return names;
    }

    /** The row at that position, laid out as the list shows it when scrolled there */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // scrollToPosition only takes effect on the next layout. An explicit measure and layout at
        // 1080 by 1920 pixels binds the row before the holder is looked up; a position with no
        // bound row gives null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The first row of that holder type that shows the text (any row of it for null), or -1 */
    static int find(RecyclerView list, Class<?> holderType, String text) {
        // Each position is scrolled to and laid out in turn, so off-screen rows are checked too;
        // the cost grows with the item count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = row(list, i);
            if (holderType.isInstance(holder) && (text == null || shows(holder.itemView, text))) {
                return i;
            }
        }
        return -1;
    }

    static int count(RecyclerView list, Class<?> holderType) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (holderType.isInstance(row(list, i))) {
                count++;
            }
        }
        return count;
    }

    /**
     * Walks the view tree depth-first and compares only TextViews, by exact text.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The last screen started since the previous call (null: none) */
    static Intent started() {
        Intent last = null;
        // Drains the queue of started intents, so each call also empties it. A tap's screen is
        // read by calling this before and after the tap.
        for (Intent intent = next(); intent != null; intent = next()) {
            last = intent;
        }
        return last;
    }

    static Intent next() {
        // Reads the application's shadow, so starts from any activity or fragment are seen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String startedScreen() {
        Intent intent = started();
        // Null when nothing was started, so a caller can assert that a tap opened nothing.
        return intent == null ? null : intent.getComponent().getClassName();
    }
}
