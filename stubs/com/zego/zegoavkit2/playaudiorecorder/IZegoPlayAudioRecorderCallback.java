// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.playaudiorecorder.IZegoPlayAudioRecorderCallback), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoavkit2.playaudiorecorder;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

public interface IZegoPlayAudioRecorderCallback {

    void onPlayAudioRecorder(String streamID, ZegoAudioFrame frame);
}

