package com.zaltatro.common.msgcenter.db;

/**
 * 消息中心的本地存储，同 com.zaltatro.common.msgcenter.helper.MsgStorage
 */
public class MsgStorage extends com.zaltatro.common.msgcenter.helper.MsgStorage {
}
