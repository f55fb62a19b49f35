package com.zaltatro.dto.sing.scommon;

public class PlayConfig {
    private int frameCounts;
    private int volumeExtraLevel;
    private int useSample;
    private int isCloseEarback;
    private Object recorderPreset;
    private String noHeadsetTips;

    public int getFrameCounts() {
        return frameCounts;
    }

    public int getVolumeExtraLevel() {
        return volumeExtraLevel;
    }

    public int getUseSample() {
        return useSample;
    }

    public int getIsCloseEarback() {
        return isCloseEarback;
    }

    public Object getRecorderPreset() {
        return recorderPreset;
    }

    public String getNoHeadsetTips() {
        return noHeadsetTips;
    }

}
