package com.zaltatro.common.msgcenter.protocol;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.commonui.ChatSessionInfo;
import com.zaltatro.common.userCenter.chat.FriendListFetcher;
import com.zaltatro.common.utils.LogUtils;

import java.util.List;
import java.util.Set;

/**
 * 按会话 id 向服务器拉会话信息：以当前登录用户的身份请求配置里的地址（没有配置时用默认地址），
 * 在调用线程上等待回答，形如 {"status":1,"sessions":[{"chatType":0,"targetId":1,"groupId":0}]}。
 */
public class MsgRemoteFetcher {
    public static final ConfigKey SESSION_FETCH_URL = new ConfigKey("userCenter.url.msg_sessions");
    private static final String DEFAULT_URL = "http://msg.user.example/v1/sessions";

    /**
     * 没有回答或读不了时为 null
     */
    public SessionResult fetch(Set<Long> sessionIds) {
        try {
            return new FriendListFetcher(SESSION_FETCH_URL, DEFAULT_URL)
                    .put("session_ids", TextUtils.join(",", sessionIds)).fetch(SessionResult.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static class SessionResult {
        public int status;
        public List<ChatSessionInfo> sessions;

        public boolean isSuccess() {
            return status == 1;
        }
    }
}
