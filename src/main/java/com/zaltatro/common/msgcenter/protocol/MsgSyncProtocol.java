package com.zaltatro.common.msgcenter.protocol;

import com.google.gson.JsonSyntaxException;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.msgcenter.commonui.ChatSessionInfo;
import com.zaltatro.common.userCenter.chat.FriendListFetcher;
import com.zaltatro.common.utils.LogUtils;

import java.util.List;

/**
 * Asks the server for the signed-in user's message sessions after a login, in the form
 * {"status":1,"data":[{"chatType":0,"targetId":1,"groupId":0}]}. Waits on the calling thread.
 */
public class MsgSyncProtocol {
    public static final ConfigKey SYNC_URL = new ConfigKey("userCenter.url.msg_sync");
    private static final String DEFAULT_URL = "http://msg.user.example/v1/sync";

    /** null when there is no readable answer */
    public static Result sync() {
        try {
            return new FriendListFetcher(SYNC_URL, DEFAULT_URL).fetch(Result.class);
        } catch (JsonSyntaxException e) {
            LogUtils.error(e);
            return null;
        }
    }

    public static class Result {
        public int status;
        public List<ChatSessionInfo> data;
    }
}
