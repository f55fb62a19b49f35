/*
 * Controller that, under its TAG name, never asks for a report.
 */
package com.lannefen.qmethod.monitor.report.sample.controller;

import com.lannefen.qmethod.pandoraex.model.Rule;

import org.jetbrains.annotations.NotNull;

public final class OverCallReportController extends AbsReportController {
    public static final Companion Companion = new Companion();
    private static final String TAG = "OverCallReportController";

    @Override
    @NotNull
    public String getName() {
        return TAG;
    }

    @Override
    public boolean isNeedReport(@NotNull String module, @NotNull String apiName, @NotNull Rule rule) {
        // Returns false for every module, API and rule; tokens can still be built and tracked
        // through the base class.
        return false;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
