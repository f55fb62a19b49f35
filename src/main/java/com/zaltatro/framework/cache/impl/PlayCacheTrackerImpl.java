package com.zaltatro.framework.cache.impl;

import android.content.Context;

import com.zaltatro.framework.cache.PlayCacheTracker;

import java.util.HashSet;
import java.util.Set;

/**
 * 按缓存键记着本次播放用过的缓存文件。
 */
public class PlayCacheTrackerImpl implements PlayCacheTracker {
    private final Context context;
    private final Set<String> usedKeys = new HashSet<String>();

    public PlayCacheTrackerImpl(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void reset() {
        usedKeys.clear();
    }
}
