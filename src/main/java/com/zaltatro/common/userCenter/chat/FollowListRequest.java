package com.zaltatro.common.userCenter.chat;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.FriendListResult;

/**
 * 拉取当前用户的关注列表。在后台线程调用，等待服务器回答。
 */
public class FollowListRequest {
    public static final ConfigKey FOLLOW_LIST_URL = new ConfigKey("userCenter.url.follow_list");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/follow_list";

    public FriendListResult request(int type, int sortType) {
        return new FriendListFetcher(FOLLOW_LIST_URL, DEFAULT_URL).put("type", type).put("sort", sortType).fetch();
    }

    /**
     * 关注列表的一页，keyword 不为空时按昵称筛选
     */
    public FriendListResult fetch(int type, int sortType, String keyword, int page, int pageSize) {
        return new FriendListFetcher(FOLLOW_LIST_URL, DEFAULT_URL).put("type", type).put("sort", sortType)
                .put("keyword", keyword).put("page", page).put("pagesize", pageSize).fetch();
    }
}
