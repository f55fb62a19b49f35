package com.zaltatro.android.app.common.comment.utils;

import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.userCenter.FriendItem;
import com.zaltatro.common.userCenter.FriendListRepository;
import com.zaltatro.common.userCenter.FriendListResult;
import com.zaltatro.common.userCenter.chat.FriendListRequest;

import java.util.ArrayList;

/**
 * 计数与关注列表的缓存：本地存着的关注列表（FriendListRepository，列表类型 1）与从服务端取到的关注列表。
 * 取不到时给出空列表，调用方可直接遍历。
 */
public class CommentCountCache {

    /** 关注列表在本地库里的列表类型 */
    private static final int LIST_TYPE_FOLLOW = 1;

    public interface CountListener {
        void update(String key, int count);
    }

    /** 本地存着的当前用户关注列表 */
    public static FriendListResult getLocalFollowResult() {
        FriendListResult result = new FriendListResult();
        result.setFriends(FriendListRepository.loadFriends(UserEnvironment.getUserId(), LIST_TYPE_FOLLOW));
        return result;
    }

    /** 从服务端取当前用户的关注列表（在工作线程调用），取到后存入本地 */
    public static FriendListResult getNetFollowResult() {
        FriendListResult result = new FriendListRequest().request(0);
        if (result == null || result.getFriends() == null) {
            FriendListResult empty = new FriendListResult();
            empty.setFriends(new ArrayList<FriendItem>());
            return empty;
        }
        FriendListRepository.saveFriends(result.getFriends(), UserEnvironment.getUserId(), LIST_TYPE_FOLLOW);
        return result;
    }
}
