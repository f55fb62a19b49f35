package com.zaltatro.android.mv.event;

/**
 * Posted when the author of an MV was followed or unfollowed; source says where (see MvFollowHelper).
 */
public class MvFollowEvent {
    public final long userId;
    private final boolean followed;
    private final int source;

    public MvFollowEvent(long userId, boolean followed, int source) {
        this.userId = userId;
        this.followed = followed;
        this.source = source;
    }

    public boolean isFollowed() {
        return followed;
    }

    public int getSource() {
        return source;
    }
}
