package com.zaltatro.common.entity;

/**
 * 音质档次（下载、播放设置和计费权限位都按它区分）
 */
public enum QualityLevel {
    QUALITY_NONE(-1),
    QUALITY_LOW(0),
    QUALITY_STANDARD(1),
    QUALITY_HIGHEST(2),
    QUALITY_SUPER(3);

    private final int value;

    QualityLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 按数值找档次，找不到时为 QUALITY_NONE
     */
    public static QualityLevel fromType(int type) {
        for (QualityLevel level : values()) {
            if (level.value == type) {
                return level;
            }
        }
        return QUALITY_NONE;
    }
}
