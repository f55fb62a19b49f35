package com.zaltatro.android.app.common.comment.event;

/**
 * Posted when a comment was sent or deleted; id names the commented item and count its comments now.
 */
public class CommentEvent {
    public final long id;
    public final int count;

    public CommentEvent(long id, int count) {
        this.id = id;
        this.count = count;
    }
}
