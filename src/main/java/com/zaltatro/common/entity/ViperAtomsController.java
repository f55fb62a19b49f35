package com.zaltatro.common.entity;

/**
 * MV 的清晰度档次：流畅、标清、高清、超清、蓝光，从低到高连续编号（MV 按它取对应的 hash、地址、大小和码率）
 */
public enum ViperAtomsController {
    UNKNOWN(0),
    LE(1),
    SD(2),
    HD(3),
    SQ(4),
    RQ(5);

    private final int value;

    ViperAtomsController(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 按数值找档次，找不到时为 UNKNOWN
     */
    public static ViperAtomsController fromValue(int value) {
        for (ViperAtomsController quality : values()) {
            if (quality.value == value) {
                return quality;
            }
        }
        return UNKNOWN;
    }
}
