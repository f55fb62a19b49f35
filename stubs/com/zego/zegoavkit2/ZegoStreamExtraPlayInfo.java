// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.ZegoStreamExtraPlayInfo), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {

    public String params;
}

