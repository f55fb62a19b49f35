// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoBigRoomMessage), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoBigRoomMessage {

    public String fromUserID;
    public String fromUserName;
    public String messageID;
    public String content;
    public int messageType;
    public int messageCategory;
}

