// Stand-in for the ZEGO live audio/video SDK's aux audio input (com.zego.zegoavkit2.audioaux.ZegoAudioAux),
// which no package registry serves. There is no stream to mix aux audio into.
package com.zego.zegoavkit2.audioaux;

public class ZegoAudioAux {
}
