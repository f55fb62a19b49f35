// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.mixstream.ZegoMixStreamOutputResult), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamOutputResult {

    public String streamID;
    public String rtmpUrls;
    public String flvUrls;
    public String hlsUrls;
}

