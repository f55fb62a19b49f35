package com.zaltatro.common.msgcenter.helper;

import com.zaltatro.common.environment.UserEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前用户未读消息总数的缓存。updateCounts 按存储重新计数，数目变了（或 force）时通知一次
 * addCallback 加进来的回调：回调只用一次，通知后即移除。
 */
public class UnreadCountCache {
    private static final UnreadCountCache INSTANCE = new UnreadCountCache();

    private int unreadCount = -1;
    private final List<Callback2> callbacks = new ArrayList<Callback2>();

    public interface Callback2 {
        void onChanged();
    }

    public static UnreadCountCache getInstance() {
        return INSTANCE;
    }

    public void addCallback(Callback2 callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * msgid 为引起更新的消息（-1 为整个 tag），extra 为存储之外的未读数
     */
    public void updateCounts(boolean force, long msgid, int extra) {
        int count = MsgStorage.getUnreadCount(UserEnvironment.getUserId(), null) + extra;
        List<Callback2> toNotify;
        synchronized (callbacks) {
            if (!force && count == unreadCount) {
                return;
            }
            unreadCount = count;
            toNotify = new ArrayList<Callback2>(callbacks);
            callbacks.clear();
        }
        for (Callback2 callback : toNotify) {
            callback.onChanged();
        }
    }
}
