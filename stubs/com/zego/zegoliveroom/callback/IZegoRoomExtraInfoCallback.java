// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.callback.IZegoRoomExtraInfoCallback), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoRoomExtraInfo;

public interface IZegoRoomExtraInfoCallback {

    void onRoomExtraInfoUpdated(String roomID, ZegoRoomExtraInfo[] roomExtraInfoList);
}

