package com.velmeria.amj.tzyCommon.global;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry to Glide for the app's image loads (no annotation processor runs, so this hands on to
 * Glide.with).
 */
public class GlideApp {

    /**
     * Loads are tied to whatever lifecycle Glide finds for this context.
     */
    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
