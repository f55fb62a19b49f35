package com.zaltatro.common.msgcenter.dao;

/**
 * 私信会话设置，同 com.zaltatro.common.msgcenter.db.ChatListDao
 */
public class ChatListDao extends com.zaltatro.common.msgcenter.db.ChatListDao {
}
