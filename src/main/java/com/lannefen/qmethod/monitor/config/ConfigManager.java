package com.lannefen.qmethod.monitor.config;

import com.lannefen.qmethod.monitor.config.bean.DynamicConfig;

/**
 * The monitor's remote config: a listener hears of each newly loaded config (with the one it
 * replaces) or of a failed load.
 */
public final class ConfigManager {

    private ConfigManager() {
    }

    public interface ConfigChangeListener {
        void onFail(String reason);

        void onSuccess(DynamicConfig newConfig, DynamicConfig oldConfig);
    }
}
