/*
 * Saves and restores video playback positions by string key for the player's ProgressManager. A
 * static in-memory LruCache, keyed by key.hashCode(), sits in front of SpUtils storage.
 * saveProgress writes both layers, and getSavedProgress reads memory first and falls back to
 * SpUtils.
 */
package com.velmeria.amj.tzyCommon.utils;

import android.text.TextUtils;
import android.util.LruCache;

import com.dueeeke.videoplayer.player.ProgressManager;

public class PlayPositionCache extends ProgressManager {

    /**
     * Static, so all instances share it. The capacity of 100 counts entries, since sizeOf is not
     * overridden.
     */
    public static final LruCache<Integer, Long> positionCache = new LruCache<>(100);

    @Override
    public void saveProgress(String key, long position) {
        if (TextUtils.isEmpty(key)) return;
        
        // A zero position counts as no progress: the in-memory entry is dropped and the SpUtils
        // value is reset to 0.
        if (position == 0) {
            removePosition(key);
            SpUtils.put(key, 0L);
            return;
        }
        
        positionCache.put(key.hashCode(), position);
        SpUtils.put(key, position);
    }

    public void removePosition(String key) {
        positionCache.remove(key.hashCode());
    }

    @Override
    public long getSavedProgress(String key) {
        if (TextUtils.isEmpty(key)) return 0;
        
        Long pos = positionCache.get(key.hashCode());
        if (pos == null) {
            // A value read from SpUtils is not copied into positionCache, so each miss reads
            // storage again. A key that was never saved yields 0.
            pos = SpUtils.getLong(key, 0);
        }
        return pos;
    }

}
