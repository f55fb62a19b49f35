package com.zaltatro.common.msgcenter;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgTags;

/**
 * 按 tag 给消息分类，分类本身来自 MsgTags：私信会话（chat2:、mchat:、singer:）进私信列表，
 * 系统和通知类 tag 进通知页，动态类 tag 进动态；其余 tag 本版本不认识。
 * 自己发出的消息不弹通知，也没有“未读”可清。
 */
public class MsgTagUtils {
    private static final String[] CHAT_PREFIXES = {"chat2:", "mchat:", "singer:"};

    /** 本版本认识的消息类型：点赞评论列表（CommentPraiseAdapter）和消息跳转（KtvMsgJumpHelper）处理的类型 */
    private static final int[] KNOWN_MSG_TYPES = {39, 262, 601, 603, 604, 605, 607, 613, 652, 657, 658, 661, 662,
            664, 666, 2000, 2001, 2002, 2003, 2100, 2101, 2102, 2103, 2105, 2106, 2107, 2108, 2111, 2112};

    public static boolean containsMsgType(int msgType) {
        for (int type : KNOWN_MSG_TYPES) {
            if (type == msgType) {
                return true;
            }
        }
        return false;
    }

    /**
     * 私信会话的 tag
     */
    public static boolean isDougeMessageCenterMsg(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        for (String prefix : CHAT_PREFIXES) {
            if (tag.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 系统或通知类 tag
     */
    public static boolean isDougeSystemNotificationMsg(String tag) {
        return !TextUtils.isEmpty(tag) && (MsgTags.isSystemTag(tag) || MsgTags.isNotifyTag(tag));
    }

    public static boolean isDougeMsg(String tag) {
        return isDougeMessageCenterMsg(tag) || isDougeSystemNotificationMsg(tag)
                || (!TextUtils.isEmpty(tag) && MsgTags.isFeedTag(tag));
    }

    public static boolean isKnownTag(String tag) {
        return isDougeMsg(tag) || MsgTags.isSpecialTag(tag) || (!TextUtils.isEmpty(tag) && MsgTags.isFxTag(tag));
    }

    /**
     * 私信/通知列表能否展示：tag（或其 "xxx:" 前缀）是本版本认识的
     */
    public static boolean canMsgCenterShow(String tagPrefix, int msgType, int type, long myuid, long uid) {
        return isKnownTag(tagPrefix);
    }

    /**
     * 能否设为已读：只有别人发来的消息才有未读
     */
    public static boolean canMsgCenterReadShow(String tagPrefix, int msgType, int type, long myuid, long uid) {
        return uid != myuid;
    }

    /**
     * 能否弹通知：自己发出的消息不通知
     */
    public static boolean canNotifyShow(int msgType, int type, long myuid, long uid) {
        return uid != myuid;
    }
}
