package com.zaltatro.common.userCenter.protocol;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.chat.FriendListFetcher;

/**
 * 拉取某个用户的粉丝列表的一页。在后台线程调用，等待服务器回答。
 */
public class FansListProtocol {
    public static final ConfigKey FANS_LIST_URL = new ConfigKey("userCenter.url.fans_list");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/fans_list";

    /**
     * @param source 来源（个人主页等），0 为默认
     * @param sort   排序方式，0 为默认
     * @param type   用户 id 的类型
     */
    public FriendListResult request(long userId, int page, int source, int sort, int type) {
        return new FriendListFetcher(FANS_LIST_URL, DEFAULT_URL).put("target_userid", userId).put("page", page)
                .put("source", source).put("sort", sort).put("type", type).fetch();
    }
}
