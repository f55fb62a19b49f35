package com.zaltatro.ktv.android.model;

public class PitchSample {
    private long timestamp;
    private int volume;

    public PitchSample(long timestamp, int vol) {
        this.timestamp = timestamp;
        this.volume = vol;
    }

    public double getVolume() {
        return volume;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
