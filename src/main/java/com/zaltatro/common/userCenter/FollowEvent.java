package com.zaltatro.common.userCenter;

/**
 * 当前用户与某个用户（userId）之间的关注关系变了，要重新查关系。
 */
public class FollowEvent {
    private final long userId;

    public FollowEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
