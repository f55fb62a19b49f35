package com.zaltatro.common.userCenter.chat;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.FriendListResult;

/**
 * 拉取其他用户的关注列表的一页。在后台线程调用，等待服务器回答。
 */
public class OtherFollowListProtocol {
    public static final ConfigKey OTHER_FOLLOW_LIST_URL = new ConfigKey("userCenter.url.other_follow_list");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/other_follow_list";

    /**
     * @param source 来源（个人主页等），0 为默认
     * @param type   用户 id 的类型
     */
    public FriendListResult fetch(long userId, int page, int source, int type) {
        return new FriendListFetcher(OTHER_FOLLOW_LIST_URL, DEFAULT_URL).put("target_userid", userId).put("page", page)
                .put("source", source).put("type", type).fetch();
    }
}
