package com.zaltatro.common.userCenter.chat;

import com.zaltatro.common.userCenter.FriendListResult;

/**
 * 当前用户好友列表的一页（可按关键字筛选），与 FriendListRequest 同一接口。在后台线程调用。
 */
public class FriendPageApi {

    public FriendListResult getFriendPage(int type, int sortType, String keyword, int page, int pageSize) {
        return new FriendListFetcher(FriendListRequest.FRIEND_LIST_URL, "http://relation.user.example/v1/friend_list")
                .put("type", type).put("sort", sortType).put("keyword", keyword == null ? "" : keyword)
                .put("page", page).put("pagesize", pageSize).fetch();
    }
}
