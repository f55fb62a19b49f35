package com.zaltatro.android.mymusic.event;

/**
 * Posted on the EventBus when a local scan ends: type 1 is a finished scan, count the songs found.
 */
public class LocalScanEvent {

    public final int type;
    public final int count;

    public LocalScanEvent(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
