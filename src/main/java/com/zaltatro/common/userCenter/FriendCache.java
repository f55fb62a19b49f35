package com.zaltatro.common.userCenter;

import android.support.v4.util.LongSparseArray;

/**
 * 搜索用户时见过的用户（按用户 id）。关键词高亮用的是皮肤的颜色，换皮肤后清掉，下次搜索重新高亮。
 */
public class FriendCache {

    private static final FriendCache INSTANCE = new FriendCache();

    private final LongSparseArray<SearchUser> users = new LongSparseArray<SearchUser>();

    public static FriendCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(SearchUser user) {
        users.put(user.getUserId(), user);
    }

    public synchronized SearchUser get(long userId) {
        return users.get(userId);
    }

    public synchronized void clear() {
        users.clear();
    }

    public void onSkinChanged() {
        clear();
    }
}
