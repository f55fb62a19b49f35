// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.entities.ZegoAudioFrame), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoavkit2.entities;

public class ZegoAudioFrame {

    public int frameType;
    public int samples;
    public int bytesPerSample;
    public int channels;
    public int sampleRate;
    public double timeStamp;
    public int configLen;
    public int bufLen;
    public java.nio.ByteBuffer buffer;
}

