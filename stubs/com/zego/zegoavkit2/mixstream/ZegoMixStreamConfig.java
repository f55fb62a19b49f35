// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamConfig {

    public ZegoMixStreamInfo[] inputStreamList;
    public ZegoMixStreamOutput[] outputList;
    public int outputFps;
    public int outputWidth;
    public int outputHeight;
    public int outputBitrate;
    public int outputAudioBitrate;
    public int outputAudioConfig;
    public int channels;
    public boolean withSoundLevel;
    public boolean streamAlignment;
}

