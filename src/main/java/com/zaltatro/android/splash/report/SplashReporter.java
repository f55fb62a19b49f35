package com.zaltatro.android.splash.report;

import com.zaltatro.android.splash.model.DownloadStatus;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.apm.core.session.ApmSession;

/**
 * 闪屏查询和资源下载的APM上报
 */
public class SplashReporter {

    /**
     * 资源下载结束：成功时结束计时，失败时带上错误码
     */
    public static void report(DownloadStatus status) {
        ApmManager apm = ApmManager.getInstance();
        if (!status.isSuccess()) {
            apm.addParam(ApmDataEnum.APM_DOWNLOAD_SPLASH, "te", String.valueOf(status.getErrorCode()));
            apm.addParam(ApmDataEnum.APM_DOWNLOAD_SPLASH, "state", "0");
        } else {
            apm.addParam(ApmDataEnum.APM_DOWNLOAD_SPLASH, "state", "1");
        }
        apm.markEnd(ApmDataEnum.APM_DOWNLOAD_SPLASH, System.currentTimeMillis());
    }

    /**
     * 实时闪屏查询结束
     *
     * @param flush 是否立即上报
     */
    public static void reportQuery(boolean success, ApmSession session, boolean flush) {
        ApmManager apm = ApmManager.getInstance();
        apm.addParam(ApmDataEnum.APM_QUERY_SPLASH, "state", success ? "1" : "0");
        if (session != null && session.getStatusCode() != 0) {
            apm.addParam(ApmDataEnum.APM_QUERY_SPLASH, "fs", String.valueOf(session.getStatusCode()));
        }
        apm.markEnd(ApmDataEnum.APM_QUERY_SPLASH, System.currentTimeMillis());
        if (flush) {
            apm.flush(ApmDataEnum.APM_QUERY_SPLASH);
        }
    }
}
