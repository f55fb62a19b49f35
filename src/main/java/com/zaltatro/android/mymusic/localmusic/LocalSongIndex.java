package com.zaltatro.android.mymusic.localmusic;

import com.zaltatro.android.common.entity.LocalMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The sorted local song list's positions by song id, rebuilt after each sort.
 */
public class LocalSongIndex {

    private static final LocalSongIndex INSTANCE = new LocalSongIndex();

    private final Map<Long, Integer> positions = new HashMap<Long, Integer>();

    public static LocalSongIndex getInstance() {
        return INSTANCE;
    }

    public synchronized void rebuild(ArrayList<LocalMusic> list) {
        positions.clear();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            LocalMusic music = list.get(i);
            if (music != null && !positions.containsKey(music.getSongId())) {
                positions.put(music.getSongId(), i);
            }
        }
    }
}
