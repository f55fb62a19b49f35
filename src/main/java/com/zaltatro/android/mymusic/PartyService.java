package com.zaltatro.android.mymusic;

import com.zaltatro.android.common.entity.LocalMusic;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Passes a refreshed local song list on to the party (shared listening) side as a
 * LocalMusicRefreshedEvent; a null list (no ready source) is not passed on.
 */
public class PartyService {

    public static class LocalMusicRefreshedEvent {
        public final ArrayList<LocalMusic> list;

        public LocalMusicRefreshedEvent(ArrayList<LocalMusic> list) {
            this.list = list;
        }
    }

    public void onLocalMusicRefreshed(ArrayList<LocalMusic> list) {
        if (list != null) {
            EventBus.getDefault().post(new LocalMusicRefreshedEvent(list));
        }
    }
}
