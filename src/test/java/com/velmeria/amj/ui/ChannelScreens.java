package com.velmeria.amj.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmeria.amj.global.BaseLocationApplication;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.ui.activity.HomeMediaActivity_;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the news, web, short-video and live tests share: waiting for the server's answer on the
 * main thread, the texts a screen shows, and the home screen on one of its tabs.
 */
public class ChannelScreens {

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the visible text views under root, in layout order */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The list row (a direct child of the list) that shows the text */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The home screen with consent given and the config loaded, on its tab with the title; returns that tab's page */
    public static Fragment openHomeTab(String title) {
        UserModel.getInstance().setUserPrivacyAgree(true);
        BaseLocationApplication.privacyServiceInit();
        UserModel.getInstance().reRequestConfig(null, null);
        HomeMediaActivity_ home = Robolectric.buildActivity(HomeMediaActivity_.class,
                HomeMediaActivity_.intent(RuntimeEnvironment.getApplication()).get()).setup().get();
        int index = home.tabTitles.indexOf(title);
        home.viewPager.setCurrentItem(index);
        ShadowLooper.idleMainLooper();
        return home.tabFragments.get(index);
    }
}
