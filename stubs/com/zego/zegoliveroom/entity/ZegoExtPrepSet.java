// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoExtPrepSet), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoExtPrepSet {

    public boolean encode;
    public int sampleRate;
    public int channel;
    public int samples;
}

