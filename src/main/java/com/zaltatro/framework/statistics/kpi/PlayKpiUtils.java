package com.zaltatro.framework.statistics.kpi;

import java.util.UUID;

/**
 * Helpers of the play KPI statistics.
 */
public class PlayKpiUtils {

    /** A new random session id (32 hex digits) that play records carry until it is renewed. */
    public static String generateSession() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
