package com.zaltatro.common.userinfo.dao;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListRepository;
import com.zaltatro.common.userinfo.entity.FriendEntity;
import com.zaltatro.common.utils.LogUtils;

/**
 * 本地好友库：当前用户存下的好友、关注列表（FriendListRepository）里的一个人。
 */
public class FriendDao {

    /**
     * userId 这个人；listType 为 0 时在所有列表里找。没有、id 不是数字时为 null
     */
    public static FriendEntity getFriend(String userId, int listType) {
        long uid;
        try {
            uid = Long.parseLong(userId);
        } catch (NumberFormatException e) {
            LogUtils.error(e);
            return null;
        }
        FriendItem item = FriendListRepository.loadFriend(UserEnvironment.getUserId(), listType, uid);
        if (item == null) {
            return null;
        }
        return new FriendEntity(item.getUserId(), item.getNickName(), item.getUserAvatar());
    }
}
