// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamInfo {

    public String streamID;
    public int top;
    public int left;
    public int bottom;
    public int right;
    public long soundLevelID;
    public int contentControl;
    public int volume;
}

