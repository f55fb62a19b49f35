// Stand-in for the ZEGO live audio/video SDK's played-audio recorder
// (com.zego.zegoavkit2.playaudiorecorder.ZegoPlayAudioRecorder), which no package registry serves.
// A room with no other members plays no stream, so no played audio is ever recorded.
package com.zego.zegoavkit2.playaudiorecorder;

public class ZegoPlayAudioRecorder {

    private static boolean enabled;
    private IZegoPlayAudioRecorderCallback callback;

    public static synchronized boolean enablePlayAudioRecorder(boolean enable, int sampleRate, int channels) {
        enabled = enable;
        return true;
    }

    public void setPlayAudioRecorderCallback(IZegoPlayAudioRecorderCallback callback) {
        this.callback = callback;
    }
}
