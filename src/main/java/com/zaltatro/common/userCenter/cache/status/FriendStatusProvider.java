package com.zaltatro.common.userCenter.cache.status;

/**
 * 关注列表里各个用户的关注状态、关注来源和来源说明。
 */
public interface FriendStatusProvider {
    boolean contains(long userId);

    int getFollowState(long userId);

    int getFollowSource(long userId);

    String getSourceText(long userId);

    boolean isAuthenticated(long userId);
}
