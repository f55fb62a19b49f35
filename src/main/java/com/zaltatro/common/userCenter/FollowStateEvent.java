package com.zaltatro.common.userCenter;

/**
 * 对某个用户的关注状态（FriendItem.getFollowStatus 的取值）有了新值。
 */
public class FollowStateEvent {
    private final long userId;
    private final int followState;

    public FollowStateEvent(long userId, int followState) {
        this.userId = userId;
        this.followState = followState;
    }

    public long getUserId() {
        return userId;
    }

    public int getFollowState() {
        return followState;
    }
}
