// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoPublishStreamQuality), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {

    public int quality;
    public double acapFps;
    public double akbps;
    public double anetFps;
    public int rtt;
    public int pktLostRate;
}

