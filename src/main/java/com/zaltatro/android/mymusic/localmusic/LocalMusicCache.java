package com.zaltatro.android.mymusic.localmusic;

import com.zaltatro.android.common.entity.LocalMusic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The local songs of the last reload by file path.
 */
public class LocalMusicCache {

    private static final LocalMusicCache INSTANCE = new LocalMusicCache();

    private final Map<String, LocalMusic> byPath = new HashMap<String, LocalMusic>();

    public static LocalMusicCache getInstance() {
        return INSTANCE;
    }

    public synchronized void update(ArrayList<LocalMusic> list) {
        byPath.clear();
        for (LocalMusic music : list) {
            if (music != null && music.getPath() != null) {
                byPath.put(music.getPath(), music);
            }
        }
    }
}
