package com.zaltatro.common.userCenter.chat;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.UserInfoListResult;
import com.zaltatro.common.utils.LogUtils;

import java.util.List;

/**
 * 一次拉取多个用户的资料（用户 id 以逗号分隔）。在后台线程调用。
 */
public class UserInfoBatchRequest {
    public static final ConfigKey USER_INFO_BATCH_URL = new ConfigKey("userCenter.url.user_info_batch");
    private static final String DEFAULT_URL = "http://relation.user.example/v1/user_info_batch";

    public UserInfoListResult request(List<Long> userIds) {
        return request(TextUtils.join(",", userIds));
    }

    /** userIds：以逗号分隔的用户 id */
    public UserInfoListResult request(String userIds) {
        UserInfoListResult result = null;
        try {
            result = new FriendListFetcher(USER_INFO_BATCH_URL, DEFAULT_URL).put("userids", userIds)
                    .fetch(UserInfoListResult.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(e);
        }
        if (result == null) {
            result = new UserInfoListResult();
            result.setStatus(0);
            result.setErrorCode(FriendListFetcher.ERROR_NETWORK);
        }
        return result;
    }
}
