// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.peertopeerlatencyprobe.IZegoPeerToPeerLatencyProbeCallback), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoavkit2.peertopeerlatencyprobe;

public interface IZegoPeerToPeerLatencyProbeCallback {

    void onPeerToPeerLatencyProbeResult(String streamID, int delay);
}

