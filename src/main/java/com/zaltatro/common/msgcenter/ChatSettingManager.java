package com.zaltatro.common.msgcenter;

import com.zaltatro.common.msgcenter.db.ChatListDao;

/**
 * 修改私信设置：写入 ChatListDao，读取方直接从 ChatListDao 取
 */
public class ChatSettingManager {
    private static final ChatSettingManager INSTANCE = new ChatSettingManager();

    public static ChatSettingManager getInstance() {
        return INSTANCE;
    }

    public void setQuietMode(String tag, int quiet) {
        ChatListDao.setQuietMode(tag, quiet);
    }

    public void setIntValue(String key, int value) {
        ChatListDao.setIntValue(key, value);
    }
}
