// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.callback.im.IZegoRoomMessageCallback), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoliveroom.callback.im;

public interface IZegoRoomMessageCallback {

    void onSendRoomMessage(int errorCode, String roomID, long messageID);
}

