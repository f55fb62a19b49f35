package com.zaltatro.common.config;

/**
 * ConfigKey constants of the common part that the start-up reads (see {@link ConfigKeys}).
 */
public interface CommonConfigKey extends ConfigKeys {

    ConfigKey batteryPercent = new ConfigKey("common.battery_percent");
}
