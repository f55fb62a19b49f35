package com.zaltatro.android.friend;

import android.content.Intent;

import com.zaltatro.common.broadcast.IntentBroadcaster;

/**
 * 好友关系有变化时通知各好友列表（本地广播 ACTION_FRIEND_CHANGED，type 为变化的列表：2 为粉丝）。
 */
public class FriendManager {

    public static final String ACTION_FRIEND_CHANGED = "com.zaltatro.android.friend.action.changed";

    private static final FriendManager instance = new FriendManager();

    public static FriendManager getInstance() {
        return instance;
    }

    public void notifyChanged(int type) {
        Intent intent = new Intent(ACTION_FRIEND_CHANGED);
        intent.putExtra("type", type);
        IntentBroadcaster.sendBroadcast(intent);
    }
}
