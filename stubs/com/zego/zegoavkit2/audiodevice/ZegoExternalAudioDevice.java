// Stand-in for the ZEGO live audio/video SDK's external audio device
// (com.zego.zegoavkit2.audiodevice.ZegoExternalAudioDevice), which no package registry serves. It
// keeps the chosen audio source for each channel.
package com.zego.zegoavkit2.audiodevice;

import android.util.SparseIntArray;

public final class ZegoExternalAudioDevice {

    private static final SparseIntArray sources = new SparseIntArray();

    private ZegoExternalAudioDevice() {
    }

    public static synchronized boolean setAudioSource(int channelIndex, int source) {
        sources.put(channelIndex, source);
        return true;
    }
}
