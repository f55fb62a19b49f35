package com.lannefen.qmethod.monitor.base.thread;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * The monitor's own threads: reports are built and sent on the reporter thread.
 */
public final class ThreadManager {
    public static final ThreadManager INSTANCE = new ThreadManager();

    private volatile HandlerThread reporterThread;

    private ThreadManager() {
    }

    /** Started on first use. */
    public synchronized Looper getREPORTER_LOOPER() {
        if (reporterThread == null) {
            reporterThread = new HandlerThread("PMonitor-reporter");
            reporterThread.start();
        }
        return reporterThread.getLooper();
    }
}
