package com.zaltatro.framework.service.ipc.core.remote;

import com.zaltatro.common.config.ConfigKey;

/**
 * 远端配置下发的功能开关：配置"feature.编号"为1时打开，没有下发时关闭
 */
public class FeatureFlags {

    public static boolean isEnabled(int id) {
        return ConfigKey.isOpen("feature." + id);
    }
}
