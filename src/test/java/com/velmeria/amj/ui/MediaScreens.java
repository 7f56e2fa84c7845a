package com.velmeria.amj.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmeria.amj.engine.ApiServiceHolder;
import com.velmeria.amj.global.UserModel;
import com.velmeria.amj.tzyCommon.bean.AmjDetailBean;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the media list tests share: waiting for the server's answer on the main thread, the texts
 * a screen shows, and a catalogue item as the server gives it.
 */
public class MediaScreens {

    /**
     * Polls up to 300 rounds of 10 ms, about 3 s. It never fails by itself; callers assert
     * afterwards. The last idle runs what the final check left posted.
     */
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
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (root.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views add nothing.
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
        // Only direct children are rows, and the first one showing the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /** The item as the detail page gets it from the server */
    public static AmjDetailBean detail(int movieId) {
        HashMap<String, Object> params = UserModel.getInstance().getParamMap();
        params.put("movieId", movieId);
        return ApiServiceHolder.getApiService().getMediaDetail(params).blockingFirst().getData();
    }
}
