package com.lannefen.qmethod.monitor.config;

/**
 * How long a cached or stored API answer stays valid.
 */
public enum CacheTime {
    FIVE_MINUTES(5 * 60 * 1000L),
    ONE_DAY(24 * 60 * 60 * 1000L);

    private final long millis;

    CacheTime(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
