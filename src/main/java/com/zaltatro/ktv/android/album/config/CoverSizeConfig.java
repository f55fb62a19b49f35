package com.zaltatro.ktv.android.album.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 录制开场背景图的尺寸要求：宽高比的最小值由配置下发，未下发时为 1（不收竖图）
 */
public class CoverSizeConfig {

    private static final ConfigKey MIN_ASPECT_RATIO = new ConfigKey("ktv.album.cover_min_aspect_ratio");

    public static float getMinAspectRatio() {
        return MainConfigManager.getInstance().getFloat(MIN_ASPECT_RATIO, 1f);
    }
}
