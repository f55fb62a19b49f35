package com.zaltatro.android.userCenter.event;

/**
 * 用户 userId 关注（isFollow 为 true）或取消关注了歌手 singerId。
 */
public class FollowEvent {

    public final int singerId;
    public final long userId;
    public final boolean isFollow;

    public FollowEvent(int singerId, long userId, boolean isFollow) {
        this.singerId = singerId;
        this.userId = userId;
        this.isFollow = isFollow;
    }
}
