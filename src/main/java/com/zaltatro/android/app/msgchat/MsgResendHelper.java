package com.zaltatro.android.app.msgchat;

import android.text.TextUtils;

import com.zaltatro.android.app.msgchat.bean.ChatMsgEntityForUI;
import com.zaltatro.common.msgcenter.MsgCenterApi;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.msgcenter.entity.MsgTags;

/**
 * 重发一条发送失败的私信：置为发送中，沿用它本地的 msgid 再交给消息中心发出
 */
public class MsgResendHelper {

    public static void resend(ChatMsgEntityForUI msg, long otherUid) {
        if (msg == null || msg.tag == null) {
            return;
        }
        msg.setSendState(MsgEntity.SEND_STATE_PRE);
        MsgCenterApi.saveMsgWithTime(msg.myuid, otherUid, msg.message, !TextUtils.isEmpty(msg.message),
                msg.tag.startsWith("mchat:"), msg.msgid, MsgTags.parseIdFromTag(msg.tag));
    }
}
