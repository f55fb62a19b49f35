// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.IZegoMediaPlayerAudioPlayCallback), which no package registry serves.
// A callback the app implements; the stand-in calls it as a room with no other members would.
package com.zego.zegoavkit2;

public interface IZegoMediaPlayerAudioPlayCallback {

    void onPlayAudioData(java.nio.ByteBuffer buffer, int size, int sampleRate, int channels, int bitDepth);
}

