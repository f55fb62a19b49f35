// Stand-in for the ZEGO live audio/video SDK's network time (com.zego.zegoavkit2.networktime.ZegoNetworkTime),
// which no package registry serves. Without ZEGO's time server the device clock stands in.
package com.zego.zegoavkit2.networktime;

public final class ZegoNetworkTime {

    private ZegoNetworkTime() {
    }

    public static ZegoNetworkTimeInfo getNetworkTimeInfo() {
        ZegoNetworkTimeInfo info = new ZegoNetworkTimeInfo();
        info.timestamp = System.currentTimeMillis();
        return info;
    }
}
