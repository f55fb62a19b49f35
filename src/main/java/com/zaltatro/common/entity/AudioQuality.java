package com.zaltatro.common.entity;

/**
 * 音频文件的音质档次
 */
public enum AudioQuality {
    QUALITY_LOW(0),
    QUALITY_STANDARD(1),
    QUALITY_HIGHEST(2),
    QUALITY_SUPER(3);

    private final int value;

    AudioQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
