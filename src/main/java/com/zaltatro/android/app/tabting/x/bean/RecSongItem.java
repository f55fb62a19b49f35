package com.zaltatro.android.app.tabting.x.bean;

import com.zaltatro.android.common.entity.KGSong;

import java.util.List;

/**
 * A card of songs (the new-song module and song lists).
 */
public class RecSongItem extends RecItem {
    public List<KGSong> songs;

    public RecSongItem(int type, String moduleName, List<KGSong> songs) {
        super(type, moduleName);
        this.songs = songs;
    }
}
