package com.zaltatro.framework.musicfees.config;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * 试听片段的开关（配置 musicfees.segment_switch，默认关）：开着时正在放的片段把起止时间告诉网页。
 */
public class SegmentConfig {
    public static final ConfigKey SEGMENT_SWITCH = new ConfigKey("musicfees.segment_switch");

    public static boolean isSegmentEnabled() {
        return MainConfigManager.getInstance().getBoolean(SEGMENT_SWITCH, false);
    }
}
