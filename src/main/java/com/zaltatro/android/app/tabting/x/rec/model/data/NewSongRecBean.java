package com.zaltatro.android.app.tabting.x.rec.model.data;

import com.zaltatro.android.common.entity.KGSong;

import java.util.ArrayList;

/**
 * The new-song module of the recommend list and whether it came from the cache.
 */
public class NewSongRecBean {
    private final ArrayList<KGSong> songs;
    private final boolean loadFromCache;

    public NewSongRecBean(ArrayList<KGSong> songs, boolean loadFromCache) {
        this.songs = songs;
        this.loadFromCache = loadFromCache;
    }

    public ArrayList<KGSong> getSongs() {
        return songs;
    }

    public boolean isLoadFromCache() {
        return loadFromCache;
    }
}
