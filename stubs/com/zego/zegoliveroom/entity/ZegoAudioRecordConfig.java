// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoAudioRecordConfig), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoAudioRecordConfig {

    public int mask;
    public int sampleRate;
    public int channels;
}

