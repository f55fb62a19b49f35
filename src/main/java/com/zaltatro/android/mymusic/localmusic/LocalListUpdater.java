package com.zaltatro.android.mymusic.localmusic;

import com.zaltatro.android.common.entity.LocalMusic;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Hands a rebuilt local song list to its views: posts a ListUpdatedEvent with a copy of the list,
 * whether song details changed and whether the order changed.
 */
public class LocalListUpdater {

    public static class ListUpdatedEvent {
        public final ArrayList<LocalMusic> list;
        public final boolean infoChanged;
        public final boolean orderChanged;

        public ListUpdatedEvent(ArrayList<LocalMusic> list, boolean infoChanged, boolean orderChanged) {
            this.list = list;
            this.infoChanged = infoChanged;
            this.orderChanged = orderChanged;
        }
    }

    private static final LocalListUpdater INSTANCE = new LocalListUpdater();

    public static LocalListUpdater getInstance() {
        return INSTANCE;
    }

    public void update(ArrayList<LocalMusic> list, boolean infoChanged, boolean orderChanged) {
        ArrayList<LocalMusic> copy = list == null ? new ArrayList<LocalMusic>() : new ArrayList<LocalMusic>(list);
        EventBus.getDefault().post(new ListUpdatedEvent(copy, infoChanged, orderChanged));
    }
}
