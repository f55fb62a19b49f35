package com.zaltatro.common.entity;

/**
 * MV 的一档清晰度: 档位值与显示名
 */
public class MvQualityInfo {

    private final int quality;
    private final String qualityName;

    public MvQualityInfo(int quality, String qualityName) {
        this.quality = quality;
        this.qualityName = qualityName;
    }

    public int getQuality() {
        return quality;
    }

    public String getQualityName() {
        return qualityName;
    }
}
