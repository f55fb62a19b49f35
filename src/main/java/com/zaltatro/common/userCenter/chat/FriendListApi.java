package com.zaltatro.common.userCenter.chat;

import com.zaltatro.common.userCenter.FriendListResult;

/**
 * 好友列表的另一种取法，与 FriendListRequest 同一接口。在后台线程调用。
 */
public class FriendListApi {

    public FriendListResult fetchFriends(int type) {
        return new FriendListRequest().request(type);
    }

    public FriendListResult getFriendList(long userId, int page, int sortType, int type) {
        return new FriendListRequest().fetch(userId, page, sortType, 0, type);
    }
}
