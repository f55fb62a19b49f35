package com.zaltatro.common.userinfo.stat;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.stat.UmsAgent;

/**
 * 打开会话时取到的对方资料的统计（用户 id、昵称、头像、从哪里进入的聊天）。
 */
public class UserInfoStatistics {

    public static void report(String userId, String nickname, String avatarUrl, int source) {
        UmsAgent.onEvent(KGCommonApplication.getContext(), "chat_user_info", userId, nickname,
                avatarUrl == null ? "" : avatarUrl, String.valueOf(source));
    }
}
