package com.lannefen.qmethod.monitor.report.api;

import com.lannefen.qmethod.monitor.PMonitor;
import com.lannefen.qmethod.monitor.report.SampleHelper;

/**
 * Decides which API calls are sampled for the call analysis the app can switch on at init, by
 * the sampling of the "func_invoke_api" scene.
 */
public final class ApiInvokeSample {
    public static final String SCENE = "func_invoke_api";

    public static final ApiInvokeSample INSTANCE = new ApiInvokeSample();

    private ApiInvokeSample() {
    }

    public boolean enableApiSample$qmethod_privacy_monitor_sogouBuglyRelease(String apiName) {
        return PMonitor.isOpenApiInvokeAnalyse() && SampleHelper.INSTANCE.canReport(SCENE, "", apiName, "");
    }
}
