// Stand-in for the ZEGO live audio/video SDK (com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput), which no package registry serves.
// It holds what the SDK's callers read and write.
package com.zego.zegoavkit2.mixstream;

public class ZegoMixStreamOutput {

    public String target;
    public boolean isUrl;
}

