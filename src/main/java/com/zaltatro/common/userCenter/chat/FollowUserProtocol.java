package com.zaltatro.common.userCenter.chat;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.FollowResult;

/**
 * 关注一个用户。source 为发起关注的页面；在后台线程调用，等待服务器回答。
 */
public class FollowUserProtocol {
    public static final ConfigKey FOLLOW_URL = new ConfigKey("userCenter.url.follow_user");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/follow";

    public FollowResult request(int source, long userId) {
        return new RelationRequest(FOLLOW_URL, DEFAULT_URL, 1).send(source, userId);
    }

    /** 带附加参数的关注（如直播间的特殊来源标记） */
    public FollowResult follow(int source, long userId, java.util.Map<String, Object> extraParams) {
        return new RelationRequest(FOLLOW_URL, DEFAULT_URL, 1).send(source, userId, extraParams);
    }
}
