/*
 * Decides whether to report an API call by asking ApiInvokeSample whether sampling is enabled for
 * the API name; the module and rule are ignored.
 */
package com.lannefen.qmethod.monitor.report.sample.controller;

import com.lannefen.qmethod.monitor.report.api.ApiInvokeSample;
import com.lannefen.qmethod.pandoraex.model.Rule;

import org.jetbrains.annotations.NotNull;

public final class APIInvokeReportController extends AbsReportController {
    public static final Companion Companion = new Companion();
    private static final String TAG = "APIInvokeReportController";

    @Override
    @NotNull
    public String getName() {
        return TAG;
    }

    @Override
    public boolean isNeedReport(@NotNull String module, @NotNull String apiName, @NotNull Rule rule) {
        // The answer depends only on apiName, so one API gets the same decision under every module
        // and rule.
        return ApiInvokeSample.INSTANCE.enableApiSample$qmethod_privacy_monitor_sogouBuglyRelease(apiName);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
