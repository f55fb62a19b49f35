// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.callback.IZegoLiveEventCallback), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoliveroom.callback;

public interface IZegoLiveEventCallback {

    void onLiveEvent(int event, java.util.HashMap<String, String> info);
}

