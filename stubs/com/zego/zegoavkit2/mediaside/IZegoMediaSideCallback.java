// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.mediaside.IZegoMediaSideCallback), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoavkit2.mediaside;

public interface IZegoMediaSideCallback {

    void onRecvMediaSideInfo(String streamID, java.nio.ByteBuffer data, int dataLen);
}

