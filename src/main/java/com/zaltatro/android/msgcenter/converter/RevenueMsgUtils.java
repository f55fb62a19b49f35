package com.zaltatro.android.msgcenter.converter;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

/**
 * 与歌手会话的消息：tag 为 "singer:对方id"（MsgTags.buildTypedChatTag 的匿名类型 2）。
 */
public class RevenueMsgUtils {
    private static final String SINGER_TAG_PREFIX = "singer:";

    public static boolean isChatMessage(MsgEntity entity) {
        return entity != null && entity.tag != null && entity.tag.startsWith(SINGER_TAG_PREFIX);
    }
}
