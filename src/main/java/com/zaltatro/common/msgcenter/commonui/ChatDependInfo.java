package com.zaltatro.common.msgcenter.commonui;

import android.text.TextUtils;

import com.zaltatro.common.prefs.AppPreferences;

import java.io.Serializable;

/**
 * 打开私聊页时带的对方信息（Bundle 的 "chat_depend_info"）：对方 id、昵称头像、从哪里进入的聊天。
 * 也从会话 tag（"chat2:小id_大id"、"mchat:id"、"singer:id"）里取出对方 id。
 */
public class ChatDependInfo implements Serializable {
    public String myUid;
    public long myUserId;
    public long targetUserId;
    public int source;
    public int chatType;
    public int sourceId;
    public String sourceExtra = "";
    public String sourceInfo;
    public String title = "";
    public String userName;
    public String nickName;
    public String nickname;
    public String remark;
    public String avatarUrl;
    public String headUrl;
    public String targetName;
    public String targetAvatar;
    public boolean showExtraInfo;

    public ChatDependInfo(String myUid, long targetUserId, int source) {
        this.myUid = myUid;
        this.targetUserId = targetUserId;
        this.source = source;
    }

    public ChatDependInfo(long myUserId, long targetUserId, int source) {
        this(String.valueOf(myUserId), targetUserId, source);
        this.myUserId = myUserId;
    }

    public ChatDependInfo(String myUid, String avatarUrl, long targetUserId, int source) {
        this(myUid, targetUserId, source);
        this.avatarUrl = avatarUrl;
    }

    /**
     * 会话 tag 里对方的用户 id；认不出时为 0
     */
    public static long getTargetIdFromTag(String tag) {
        if (TextUtils.isEmpty(tag) || !tag.contains(":")) {
            return 0L;
        }
        String ids = tag.substring(tag.indexOf(':') + 1);
        try {
            if (!ids.contains("_")) {
                return Long.parseLong(ids);
            }
            long first = Long.parseLong(ids.substring(0, ids.indexOf('_')));
            long second = Long.parseLong(ids.substring(ids.indexOf('_') + 1));
            return first == AppPreferences.getInstance().getLoginUid() ? second : first;
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    @Override
    public String toString() {
        return "ChatDependInfo{targetUserId=" + targetUserId + ", source=" + source + ", chatType=" + chatType
                + ", sourceId=" + sourceId + ", title='" + title + "'}";
    }
}
