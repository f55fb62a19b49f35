package com.zaltatro.android.app.tabting.x.rec.event;

import com.zaltatro.android.app.tabting.x.bean.RecItem;

/**
 * Posted when a card of the recommend list was removed.
 */
public class RecItemRemoveEvent {
    public final RecItem data;

    public RecItemRemoveEvent(RecItem data) {
        this.data = data;
    }
}
