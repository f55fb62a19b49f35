/*
 * Singleton entry point whose start method has an empty body.
 */
package com.lannefen.qmethod.monitor.ext.remote;

public final class Report {
    public static final Report INSTANCE = new Report();

    private Report() {
    }

    public final void start() {
    }
}
