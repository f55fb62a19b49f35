// Stand-in for the ZEGO live audio/video SDK's audio processing
// (com.zego.zegoavkit2.audioprocessing.ZegoAudioProcessing), which no package registry serves. It
// keeps the chosen presets; there is no captured stream for them to process.
package com.zego.zegoavkit2.audioprocessing;

public final class ZegoAudioProcessing {

    private static ZegoVoiceReverbType reverb = ZegoVoiceReverbType.OFF;
    private static ZegoVoiceChangerType voice = ZegoVoiceChangerType.CHANGER_OFF;
    private static boolean virtualStereo;
    private static int virtualStereoAngle;

    private ZegoAudioProcessing() {
    }

    public static synchronized boolean setReverbPreset(ZegoVoiceReverbType type) {
        reverb = type;
        return true;
    }

    public static synchronized boolean setVoicePreset(ZegoVoiceChangerType type) {
        voice = type;
        return true;
    }

    public static synchronized boolean enableVirtualStereo(boolean enable, int angle) {
        virtualStereo = enable;
        virtualStereoAngle = angle;
        return true;
    }
}
