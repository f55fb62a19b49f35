package com.lannefen.qmethod.monitor.config;

/**
 * The quiet period after a page opens during which API calls are checked.
 */
public enum Silence {
    FIVE_SECOND(5 * 1000L);

    private final long millis;

    Silence(long millis) {
        this.millis = millis;
    }

    public long getMillis() {
        return millis;
    }
}
