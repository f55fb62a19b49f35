package com.zaltatro.common.player.config.mv;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;

/**
 * MV 播放的后台配置：开始播放不久就出错时，是否按"视频不支持"上报（默认否）。
 */
public class MVPlayConfig {
    private static final ConfigKey REPORT_UNSUPPORTED = new ConfigKey("common.mv_report_unsupported");

    public static boolean shouldReportUnsupported() {
        return MainConfigManager.getInstance().getBoolean(REPORT_UNSUPPORTED, false);
    }
}
