package com.zaltatro.common.userCenter.chat;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.FollowResult;

/**
 * 取消关注一个用户。source 为发起的页面；在后台线程调用，等待服务器回答。
 */
public class UnfollowUserProtocol {
    public static final ConfigKey UNFOLLOW_URL = new ConfigKey("userCenter.url.unfollow_user");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/unfollow";

    public FollowResult request(int source, long userId) {
        return new RelationRequest(UNFOLLOW_URL, DEFAULT_URL, 2).send(source, userId);
    }

}
