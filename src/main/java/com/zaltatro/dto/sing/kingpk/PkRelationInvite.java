/*
 * Parses a JSON string into a message id and an invited friend id. optLong and optInt give 0 for
 * missing keys. If parsing throws, the error is logged and both fields stay 0.
 */
package com.zaltatro.dto.sing.kingpk;

import com.zaltatro.common.utils.LogUtils;

import org.json.JSONObject;

/**
 * 关联用户加入房间信息
 */

public class PkRelationInvite {
    private long msgId;/* 消息id */
    private int fId;/* 被邀请的好友id */

    public PkRelationInvite(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            msgId = jsonObject.optLong("msgId");
            fId = jsonObject.optInt("fId");
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getfId() {
        return fId;
    }

    public void setfId(int fId) {
        this.fId = fId;
    }
}
