package com.zaltatro.common.userCenter;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.chat.UserInfoBatchRequest;

import java.util.ArrayList;

/**
 * 已存关注列表里各用户的会员资料：load 用批量资料请求重拉这些用户并写回已存的行，
 * 成功后本次运行 isLoaded 为 true。load 会等网络，在后台线程调用。
 */
public class VipStatusHelper {
    private static volatile boolean loaded;

    public static boolean isLoaded() {
        return loaded;
    }

    public static void load() {
        ArrayList<FriendItem> follows = FriendListRepository.loadFriends(UserEnvironment.getUserId(), 1);
        if (follows.isEmpty()) {
            loaded = true;
            return;
        }
        ArrayList<Long> userIds = new ArrayList<>();
        for (FriendItem item : follows) {
            userIds.add(item.getUserId());
        }
        UserInfoListResult result = new UserInfoBatchRequest().request(userIds);
        if (result.getStatus() == 1 && result.getList() != null) {
            FriendListRepository.updateFriends(result.getList());
            loaded = true;
        }
    }
}
