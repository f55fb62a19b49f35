package com.lannefen.qmethod.pandoraex.config;

import com.lannefen.qmethod.monitor.PMonitor;
import com.lannefen.qmethod.monitor.config.bean.ConfigRule;

/**
 * Puts one rule of a loaded config into the monitor's settings, replacing the rule with its key.
 */
public final class ConfigItemApplier {

    private ConfigItemApplier() {
    }

    public static void apply(ConfigRule item) {
        PMonitor.getConfig().addOrUpdateConfigRule(item);
    }
}
