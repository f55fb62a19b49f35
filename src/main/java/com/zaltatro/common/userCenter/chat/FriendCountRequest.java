package com.zaltatro.common.userCenter.chat;

import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.FriendCountResult;
import com.zaltatro.common.utils.LogUtils;

/**
 * 拉取当前用户的好友总数和关注列表版本，用来判断本地缓存的列表是否过期。在后台线程调用。
 */
public class FriendCountRequest {
    public static final ConfigKey FRIEND_COUNT_URL = new ConfigKey("userCenter.url.friend_count");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/friend_count";

    public FriendCountResult request() {
        FriendCountResult result = null;
        try {
            result = new FriendListFetcher(FRIEND_COUNT_URL, DEFAULT_URL).fetch(FriendCountResult.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(e);
        }
        if (result == null) {
            result = new FriendCountResult();
            result.setStatus(0);
            result.setErrorCode(FriendListFetcher.ERROR_NETWORK);
        }
        return result;
    }
}
