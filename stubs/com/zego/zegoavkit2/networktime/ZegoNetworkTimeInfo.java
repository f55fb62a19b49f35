// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.networktime.ZegoNetworkTimeInfo), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoavkit2.networktime;

public class ZegoNetworkTimeInfo {

    public long timestamp;
    public int maxDeviation;
}

