package com.zaltatro.android.common.utils;

import com.zaltatro.common.entity.QualityLevel;

/**
 * 由码率和文件扩展名推算音质档次。
 */
public class AudioQualityHelper {

    /**
     * 无损格式 (flac/ape/wav) 为 SUPER; 否则按码率 (kbps, 按 bps 给出时先折算): 320 起为 HIGHEST,
     * 128 起为 STANDARD, 其余正数为 LOW; 码率未知 (<= 0) 为 NONE。返回档次的数值。
     */
    public static int calculateQuality(int bitrate, String extName) {
        String ext = extName == null ? "" : extName.toLowerCase();
        if (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        if ("flac".equals(ext) || "ape".equals(ext) || "wav".equals(ext)) {
            return QualityLevel.QUALITY_SUPER.getValue();
        }
        int kbps = bitrate >= 10000 ? bitrate / 1000 : bitrate;
        if (kbps <= 0) {
            return QualityLevel.QUALITY_NONE.getValue();
        }
        if (kbps >= 320) {
            return QualityLevel.QUALITY_HIGHEST.getValue();
        }
        if (kbps >= 128) {
            return QualityLevel.QUALITY_STANDARD.getValue();
        }
        return QualityLevel.QUALITY_LOW.getValue();
    }
}
