/*
 * Decides whether to report by reading one global canary switch, ignoring the module, API name and
 * rule.
 */
package com.lannefen.qmethod.monitor.report.sample.controller;

import com.lannefen.qmethod.canary.CanarySwitch;
import com.lannefen.qmethod.pandoraex.model.Rule;

import org.jetbrains.annotations.NotNull;

public final class CanaryReportController extends AbsReportController {
    public static final Companion Companion = new Companion();
    private static final String TAG = "CanaryReportController";

    @Override
    @NotNull
    public String getName() {
        return TAG;
    }

    @Override
    public boolean isNeedReport(@NotNull String module, @NotNull String apiName, @NotNull Rule rule) {
        // The switch is read on every call, so each decision follows its state at that moment.
        return CanarySwitch.id.isEnabled();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
