package com.velmeria.amj.ui.view.viewpager.transformer.library.conf;

import android.view.View;

/**
 * Extra effect applied to each page after StackPageTransformer has placed it.
 */
public interface TransformConfig {

    void onTransform(View page, float position);
}
