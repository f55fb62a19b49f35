package com.zaltatro.common.userCenter.chat;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.FriendListResult;

/**
 * 拉取好友（互相关注）列表。在后台线程调用，等待服务器回答。
 */
public class FriendListRequest {
    public static final ConfigKey FRIEND_LIST_URL = new ConfigKey("userCenter.url.friend_list");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/friend_list";

    /**
     * 当前用户的全部好友；type 为列表类型，0 为全部
     */
    public FriendListResult request(int type) {
        return new FriendListFetcher(FRIEND_LIST_URL, DEFAULT_URL).put("type", type).fetch();
    }

    /**
     * 某个用户好友列表的一页
     */
    public FriendListResult fetch(long userId, int page, int sortType, int filter, int type) {
        return new FriendListFetcher(FRIEND_LIST_URL, DEFAULT_URL).put("target_userid", userId).put("page", page)
                .put("sort", sortType).put("filter", filter).put("type", type).fetch();
    }
}
