/*
 * Reacts to the outcome of a dynamic config update: a failure is ignored after its reason is
 * checked for null, while success notifies SampleHelper and then passes each rule of the new
 * config, in order, to ConfigItemApplier.
 */
package com.lannefen.qmethod.monitor.config;

import com.lannefen.qmethod.monitor.config.bean.DynamicConfig;
import com.lannefen.qmethod.monitor.report.SampleHelper;
import com.lannefen.qmethod.monitor.config.bean.ConfigRule;
import com.lannefen.qmethod.pandoraex.config.ConfigItemApplier;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ProtectionConfigChangeListener implements ConfigManager.ConfigChangeListener {
    @Override
    public void onFail(@NotNull String reason) {
        Intrinsics.checkNotNullParameter(reason, "reason");
    }

    @Override
    public void onSuccess(@NotNull DynamicConfig newConfig, @NotNull DynamicConfig oldConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        Intrinsics.checkNotNullParameter(oldConfig, "oldConfig");
        // SampleHelper is notified before any rule is applied, so it runs even when the new config
        // holds no rules.
        SampleHelper.INSTANCE.onConfigUpdate();
        for (ConfigRule configItem : newConfig.getConfigs()) {
            ConfigItemApplier.apply(configItem);
        }
    }
}
