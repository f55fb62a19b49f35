package com.zaltatro.common.userCenter.protocol;

import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.userCenter.UserCenterInfo;
import com.zaltatro.common.userCenter.chat.FriendListFetcher;
import com.zaltatro.common.utils.LogUtils;

/**
 * Asks the server for the signed-in user's user-center info (page, size), in the form
 * {"count":3}. Waits on the calling thread; with no readable answer the info counts nothing.
 */
public class UserCenterInfoProtocol {
    public static final ConfigKey INFO_URL = new ConfigKey("userCenter.url.user_center_info");
    private static final String DEFAULT_URL = "http://msg.user.example/v1/user_center_info";

    public UserCenterInfo request(int page, int size) {
        UserCenterInfo info = null;
        try {
            info = new FriendListFetcher(INFO_URL, DEFAULT_URL).put("page", page).put("pagesize", size)
                    .fetch(UserCenterInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(e);
        }
        return info != null ? info : new UserCenterInfo();
    }
}
