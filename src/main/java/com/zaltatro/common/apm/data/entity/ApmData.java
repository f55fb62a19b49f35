package com.zaltatro.common.apm.data.entity;

/**
 * Timing of one request for the APM report: how long it took and whether it succeeded.
 */
public class ApmData {
    public final String type;
    public final long duration;
    public final boolean success;

    public ApmData(String type, long duration, boolean success) {
        this.type = type;
        this.duration = duration;
        this.success = success;
    }
}
