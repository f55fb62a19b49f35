package com.zaltatro.common.userCenter;

import de.greenrobot.event.EventBus;

/**
 * 关注了（或取消关注）某个用户/歌手（EventBus），由 update 发出。
 */
public class FollowChangedEvent {

    public final long userId;
    public final int singerId;
    public final boolean followed;
    public final boolean isFollow;

    public FollowChangedEvent(long userId, int singerId, boolean followed) {
        this.userId = userId;
        this.singerId = singerId;
        this.followed = followed;
        this.isFollow = followed;
    }

    public static void update(long userId, int singerId, boolean followed) {
        EventBus.getDefault().post(new FollowChangedEvent(userId, singerId, followed));
    }
}
