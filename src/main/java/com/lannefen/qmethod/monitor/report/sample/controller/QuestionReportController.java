/*
 * Passes its report decision to SampleHelper.canReport, handing on the rule's scene and strategy
 * with the module and API name.
 */
package com.lannefen.qmethod.monitor.report.sample.controller;

import com.lannefen.qmethod.monitor.report.SampleHelper;
import com.lannefen.qmethod.pandoraex.model.Rule;

import org.jetbrains.annotations.NotNull;

public final class QuestionReportController extends AbsReportController {
    public static final Companion Companion = new Companion();
    private static final String TAG = "QuestionReportController";

    @Override
    @NotNull
    public String getName() {
        return TAG;
    }

    @Override
    public boolean isNeedReport(@NotNull String module, @NotNull String apiName, @NotNull Rule rule) {
        SampleHelper sampleHelper = SampleHelper.INSTANCE;
        String scene = rule.scene;
        String strategy = rule.strategy;
        // The argument order differs from this method's: scene first, then module, apiName and
        // strategy; keep it matched when either signature changes.
        return sampleHelper.canReport(scene, module, apiName, strategy);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
