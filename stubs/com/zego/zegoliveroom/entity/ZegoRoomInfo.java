// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoRoomInfo), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {

    public String roomID;
    public String roomName;
}

