// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoliveroom.callback;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

public interface IZegoAudioPrepCallback2 {

    ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame);
}

