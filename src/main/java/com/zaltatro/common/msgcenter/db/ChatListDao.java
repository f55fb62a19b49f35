package com.zaltatro.common.msgcenter.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltatro.common.app.KGCommonApplication;

/**
 * 私信会话的本地设置：每个会话（按 tag）的免打扰、状态，以及全局的私信设置值和提醒方式。
 * 会话列表和待发送会话各存一个 SharedPreferences，清除聊天记录时一并清掉。
 */
public class ChatListDao {
    private static final String LIST_PREFS = "chat_list";
    private static final String SESSION_PREFS = "chat_session";
    private static final String SETTING_PREFS = "chat_setting";
    private static final String KEY_QUIET = "quiet:";
    private static final String KEY_STATUS = "status:";
    private static final String KEY_REMIND_TYPE = "remind_type";

    private static SharedPreferences prefs(String name) {
        return KGCommonApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 会话是否免打扰，1 为免打扰
     */
    public static int getQuietMode(String tag) {
        return prefs(LIST_PREFS).getInt(KEY_QUIET + tag, 0);
    }

    public static void setQuietMode(String tag, int quiet) {
        prefs(LIST_PREFS).edit().putInt(KEY_QUIET + tag, quiet).apply();
    }

    public static int getStatus(String tag) {
        return prefs(LIST_PREFS).getInt(KEY_STATUS + tag, 0);
    }

    /**
     * 全局私信设置值，没有设置过时为 0
     */
    public static int getIntValue(String key) {
        return prefs(SETTING_PREFS).getInt(key, 0);
    }

    public static void setIntValue(String key, int value) {
        prefs(SETTING_PREFS).edit().putInt(key, value).apply();
    }

    public static void setRemindType(int type) {
        prefs(SETTING_PREFS).edit().putInt(KEY_REMIND_TYPE, type).apply();
    }

    public static void clearListTable() {
        prefs(LIST_PREFS).edit().clear().apply();
    }

    public static void clearSessionTable() {
        prefs(SESSION_PREFS).edit().clear().apply();
    }

    public static void clearAll() {
        clearListTable();
        clearSessionTable();
    }
}
