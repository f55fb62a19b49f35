package com.zaltatro.android.userCenter;

/**
 * 关注列表需要从网络重新拉取时发出。
 */
public class FriendRefreshEvent {
    public boolean needRefresh;

    public FriendRefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
