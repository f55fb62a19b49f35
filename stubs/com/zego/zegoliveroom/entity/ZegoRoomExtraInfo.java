// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoRoomExtraInfo), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoRoomExtraInfo {

    public String key;
    public String value;
    public String updateUserID;
    public long updateTime;
}

