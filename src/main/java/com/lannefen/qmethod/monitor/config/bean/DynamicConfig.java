package com.lannefen.qmethod.monitor.config.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A config loaded at run time: the API rules it carries.
 */
public final class DynamicConfig {
    private final List<ConfigRule> configs = new ArrayList<>();

    public List<ConfigRule> getConfigs() {
        return configs;
    }
}
