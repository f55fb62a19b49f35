package com.zaltatro.android.friend;

/**
 * 对一个用户的关注/取消关注操作，交给列表的关注线程执行。
 * unfollowType为用户当前的关注状态（1或3为已关注，执行取消关注，其余执行关注），
 * followSource为关注来源，action为关注请求的方式。
 */
public class FriendOperation {

    private final long userId;
    private final String name;
    private int unfollowType;
    private int followSource;
    private int action;

    public FriendOperation(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    public long getUserId() {
        return userId;
    }

    public void setUnfollowType(int unfollowType) {
        this.unfollowType = unfollowType;
    }

    public int getCurrentState() {
        return unfollowType;
    }

    public void setFollowSource(int followSource) {
        this.followSource = followSource;
    }

    public int getSourceType() {
        return followSource;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getFollowMode() {
        return action;
    }
}
