// Stand-in for the ZEGO live audio/video SDK's reverb presets
// (com.zego.zegoavkit2.audioprocessing.ZegoVoiceReverbType), which no package registry serves.
package com.zego.zegoavkit2.audioprocessing;

public enum ZegoVoiceReverbType {
    OFF, SOFT_ROOM, CONCERT_HALL, VOCAL_CONCERT, RECORDING_STUDIO, BASEMENT, GRAMOPHONE
}
