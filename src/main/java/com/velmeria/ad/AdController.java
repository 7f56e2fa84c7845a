package com.velmeria.ad;

import android.app.Activity;

/**
 * A rewarded video that the caller loads, shows and releases; outcomes go to its
 * RewardVideoCallback.
 */
public interface AdController {

    /**
     * showAfterLoad comes back in RewardVideoCallback.onError when loading fails, so the caller
     * knows a show was waiting.
     */
    void load(Activity activity, boolean showAfterLoad);

    void show(Activity activity, String scene);

    void release();
}
