package com.zaltatro.common.msgcenter.commonui.bean;

import android.text.TextUtils;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

/**
 * 列表展示用的消息：MsgEntity 的字段加上界面状态（发送中的临时 id、pk id、扩展信息）。
 */
public class MsgEntityBaseForUI extends MsgEntity {
    private long fakeMsgId;
    private long pkId = -1;
    private String msgExt;
    private boolean showTime;

    /** 与上一条显示时间的消息相隔超过这么多秒，才再显示时间 */
    private static final long SHOW_TIME_INTERVAL = 5 * 60;

    public MsgEntityBaseForUI() {
    }

    public MsgEntityBaseForUI(MsgEntity entity) {
        if (entity == null) {
            return;
        }
        uid = entity.uid;
        tag = entity.tag;
        msgid = entity.msgid;
        message = entity.message;
        msgtype = entity.msgtype;
        myuid = entity.myuid;
        isLast = entity.isLast;
        type = entity.type;
        sendState = entity.sendState;
        isDelete = entity.isDelete;
        isMsgDone = entity.isMsgDone;
        showType = entity.showType;
        mark = entity.mark;
        addtime = entity.addtime;
        lastmsgid = entity.lastmsgid;
        arep = entity.arep;
        mode = entity.mode;
        groupId = entity.groupId;
        pushtype = entity.pushtype;
        norep = entity.norep;
        oldMsg = entity.oldMsg;
        delTag = entity.delTag;
    }

    /**
     * 自己发出的消息
     */
    public boolean isSelf() {
        return uid == myuid;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int state) {
        sendState = state;
    }

    /**
     * 有内容的消息才显示
     */
    protected boolean isValidMsg() {
        return !TextUtils.isEmpty(message);
    }

    public long getFakeMsgId() {
        return fakeMsgId;
    }

    public void setFakeMsgId(long fakeMsgId) {
        this.fakeMsgId = fakeMsgId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public String getMsgExt() {
        return msgExt;
    }

    public void setMsgExt(String msgExt) {
        this.msgExt = msgExt;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * 与 latest（最近一条显示时间的消息）相隔超过 SHOW_TIME_INTERVAL 时显示本条的时间，并返回是否显示
     */
    public boolean checkShowTime(MsgEntityBaseForUI latest) {
        showTime = latest == null || Math.abs(addtime - latest.addtime) > SHOW_TIME_INTERVAL;
        return showTime;
    }
}
