// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoRoomMessage), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoRoomMessage {

    public String fromUserID;
    public String fromUserName;
    public long messageID;
    public String content;
    public int messageType;
    public int messageCategory;
    public int messagePriority;
}

