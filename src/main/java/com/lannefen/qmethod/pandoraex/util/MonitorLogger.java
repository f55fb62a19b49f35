package com.lannefen.qmethod.pandoraex.util;

/**
 * The monitor's log for callers of this package; writes through
 * {@link com.lannefen.qmethod.pandoraex.utils.MonitorLogger}.
 */
public final class MonitorLogger {
    private MonitorLogger() {
    }

    public static void error(String tag, String info, Throwable error) {
        com.lannefen.qmethod.pandoraex.utils.MonitorLogger.error(tag, info, error);
    }
}
