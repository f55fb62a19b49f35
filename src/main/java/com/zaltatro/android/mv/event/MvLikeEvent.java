package com.zaltatro.android.mv.event;

/**
 * Posted when an MV was liked or unliked: its id and like count now.
 */
public class MvLikeEvent {
    public final long id;
    public final long count;

    public MvLikeEvent(long id, long count) {
        this.id = id;
        this.count = count;
    }
}
