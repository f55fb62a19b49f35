// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoliveroom.entity.ZegoPlayStreamQuality), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {

    public int quality;
    public double adecFps;
    public double adjFps;
    public double akbps;
    public double anetFps;
    public double arndFps;
    public double audioBreakRate;
    public int rtt;
    public int pktLostRate;
    public int peerToPeerDelay;
}

