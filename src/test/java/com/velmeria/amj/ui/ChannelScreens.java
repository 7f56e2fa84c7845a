package com.velmeria.amj.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.comic.cartoon36.R;
import com.velmeria.amj.basic.BaseActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the news, web, short-video and live tests share: waiting for the server's answer on the
 * main thread, the texts a screen shows, and a home-like screen that shows one tab page.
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

    /** A home-like screen showing the tab page in `page`, as the home pager shows a tab */
    public static class TabHost extends BaseActivity {
        public static Fragment page;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.fl_fragment_container);
            setContentView(container);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, page).commit();
            init();
        }

        @Override
        public void initViews() {
        }

        @Override
        public void setListeners() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void initListeners() {
        }
    }
}
