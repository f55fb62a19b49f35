/*
 * Provides one shared Handler bound to the reporter looper from ThreadManager, with config-report
 * and network-config methods whose bodies are empty.
 */
package com.lannefen.qmethod.monitor.report.base.reporter.uvreport;

import android.os.Handler;

import com.lannefen.qmethod.monitor.base.thread.ThreadManager;

import org.jetbrains.annotations.NotNull;

public final class AppConfigReport extends Handler {
    public static final AppConfigReport INSTANCE = new AppConfigReport();

    public final void reportConfig$qmethod_privacy_monitor_sogouBuglyRelease() {
    }

    public final void saveNetworkConfig$qmethod_privacy_monitor_sogouBuglyRelease(@NotNull String config) {
    }

    private AppConfigReport() {
        // Messages posted to this handler run on the reporter looper's thread, not on the caller's
        // thread.
        super(ThreadManager.INSTANCE.getREPORTER_LOOPER());
    }
}
