// Stand-in for the ZEGO live audio/video SDK's voice changer presets
// (com.zego.zegoavkit2.audioprocessing.ZegoVoiceChangerType), which no package registry serves.
package com.zego.zegoavkit2.audioprocessing;

public enum ZegoVoiceChangerType {
    CHANGER_OFF, MEN_TO_CHILD, OPTIMUS_PRIME
}
