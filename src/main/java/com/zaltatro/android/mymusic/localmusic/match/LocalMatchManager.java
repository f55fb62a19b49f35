package com.zaltatro.android.mymusic.localmusic.match;

import android.content.Intent;

import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.LocalMusicManager;
import com.zaltatro.common.broadcast.IntentBroadcaster;

import java.util.ArrayList;

/**
 * The loaded local songs that are matched with the song library; a change is broadcast with the
 * matched count.
 */
public class LocalMatchManager {

    public static final String ACTION_MATCH_CHANGED = "com.zaltatro.android.action.local_match_changed";

    private static final LocalMatchManager INSTANCE = new LocalMatchManager();

    private final ArrayList<LocalMusic> matched = new ArrayList<LocalMusic>();

    public static LocalMatchManager getInstance() {
        return INSTANCE;
    }

    public synchronized void reset() {
        matched.clear();
    }

    public synchronized void updateMatchedList() {
        matched.clear();
        ArrayList<LocalMusic> list = LocalMusicManager.localMusicList.getList();
        if (list == null) {
            return;
        }
        for (LocalMusic music : list) {
            if (music != null && music.getMatchState() == LocalMusic.MATCH_STATE_MATCHED) {
                matched.add(music);
            }
        }
    }

    public void notifyMatchChanged() {
        Intent intent = new Intent(ACTION_MATCH_CHANGED);
        synchronized (this) {
            intent.putExtra("matched_count", matched.size());
        }
        IntentBroadcaster.sendBroadcast(intent);
    }
}
