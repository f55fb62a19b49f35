package com.zaltatro.framework.service.ipc.core.connection;

import com.zaltatro.common.utils.LogUtils;

/**
 * Stand-in for the app's long-link connection service, which this build does not hold: there is
 * no connection to drop or to set up again, so both calls only log.
 */
public class ConnectionServiceUtil {

    public static void disconnect() {
        LogUtils.debug("ConnectionServiceUtil", "disconnect: no long-link service");
    }

    public static void reconnect(long delayMs) {
        LogUtils.debug("ConnectionServiceUtil", "reconnect in " + delayMs + "ms: no long-link service");
    }
}
