package com.zaltatro.ktv.android.protocol.kugou.entity;

/**
 * The pitch line of an upload together with the vocal volume it was recorded at (both as the
 * upload entry holds them, as text).
 */
public class VolumeParameter {

    private final String pitch;
    private final String volume;

    public VolumeParameter(String pitch, String volume) {
        this.pitch = pitch;
        this.volume = volume;
    }

    public String getPitch() {
        return pitch;
    }

    public String getVolume() {
        return volume;
    }
}
