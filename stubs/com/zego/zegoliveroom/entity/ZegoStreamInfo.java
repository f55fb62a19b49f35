// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoStreamInfo), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {

    public String userID;
    public String userName;
    public String streamID;
    public String extraInfo;
}

