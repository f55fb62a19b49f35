package com.zaltatro.common.msgcenter.entity;

/**
 * 好友申请/通过消息（msgtype 501 申请、503 通过）：消息头沿用 MsgEntity，
 * 申请人的资料从消息体 JSON 里取（uid、nickname、pic、msg、source、time、groupname）。
 * isMsgDone 为 true 表示对方之后又有通过消息，这条申请已处理。
 */
public class FriendFansEntity extends MsgEntity {
    public String nickname;
    public String nickName;
    public String pic;
    public String avatarUrl;
    public String msg;
    public String applyMsg;
    public int source;
    public String time;
    public String groupname;
    public String groupName;
    public String remark;
    public String remarkName;
    public String presetRemark;
    public String contactName;
    /** 申请消息里没有双方关系：-1 为未知（好友列表的菜单给出聊天和关注） */
    public int relation = -1;

    public String getNickname() {
        return nickname;
    }

    public int getRelation() {
        return relation;
    }

    public int getSourceType() {
        return source;
    }

    public String getHeadUrl() {
        return pic;
    }

    public String getRemark() {
        return remark;
    }
}
