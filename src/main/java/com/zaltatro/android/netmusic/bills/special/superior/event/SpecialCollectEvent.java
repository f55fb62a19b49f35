package com.zaltatro.android.netmusic.bills.special.superior.event;

/**
 * Posted when a song list was collected or uncollected.
 */
public class SpecialCollectEvent {
    public final long specialId;
    public final boolean collected;

    public SpecialCollectEvent(long specialId, boolean collected) {
        this.specialId = specialId;
        this.collected = collected;
    }
}
