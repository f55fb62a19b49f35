package com.zaltatro.common.msgcenter.helper;

import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgCallback2;
import com.zaltatro.common.msgcenter.entity.MsgEntity;

/**
 * 底栏的未读角标：注册在所有 tag 上，收到新消息时更新 UnreadCountCache。
 * showEmptyBadge 为 true 时没有数目也显示一个空角标。
 */
public class MsgUnreadNotifier extends MsgCallback2 {
    public static boolean showEmptyBadge = false;

    public MsgUnreadNotifier() {
        MsgCenterApi.registerHandler(MsgCenterApi.TAG_ALL, this);
    }

    @Override
    public int onMessagesReceived(MsgEntity[] msgs, boolean background, int count) {
        long msgid = msgs == null || msgs.length == 0 ? -1 : msgs[msgs.length - 1].msgid;
        UnreadCountCache.getInstance().updateCounts(false, msgid, 0);
        return UnreadCountCache.getInstance().getUnreadCount();
    }

    public void unregister() {
        MsgCenterApi.unregisterHandler(MsgCenterApi.TAG_ALL, this);
    }
}
