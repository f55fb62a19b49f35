// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoUserState), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoUserState {

    public String userID;
    public String userName;
    public int updateFlag;
    public int roomRole;
}

