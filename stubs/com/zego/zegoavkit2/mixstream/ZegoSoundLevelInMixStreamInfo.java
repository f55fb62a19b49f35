// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.mixstream.ZegoSoundLevelInMixStreamInfo), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoavkit2.mixstream;

public class ZegoSoundLevelInMixStreamInfo {

    public long soundLevelID;
    public int soundLevel;
}

