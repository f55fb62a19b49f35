package com.zaltatro.common.msgcenter.entity;

/**
 * 私信里的斗歌（好友对战）邀请：邀请发起的对战 id，即消息里的 invitePkId。
 */
public class KingPkInviteEntity {

    public long pkId;
}
