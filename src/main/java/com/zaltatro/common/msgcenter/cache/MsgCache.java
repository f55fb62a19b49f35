package com.zaltatro.common.msgcenter.cache;

import com.zaltatro.common.msgcenter.commonui.ChatSessionInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从服务器同步来的会话，按对方 id 存在内存里；同一对象的新会话覆盖旧的。
 */
public class MsgCache {
    private static final Map<Long, ChatSessionInfo> sessions = new HashMap<Long, ChatSessionInfo>();

    public static synchronized void saveSessions(List<ChatSessionInfo> list) {
        for (ChatSessionInfo session : list) {
            sessions.put(session.targetId, session);
        }
    }
}
