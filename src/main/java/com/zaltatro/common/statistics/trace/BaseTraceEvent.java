package com.zaltatro.common.statistics.trace;

import com.zaltatro.common.statistics.core.StatisticsBuilder;

/**
 * A trace event: its numeric category (the event id sent as "a") and its event name (sent as
 * "b"). Instances are constants of the holder classes; two events are the same event when their
 * categories match.
 */
public class BaseTraceEvent implements StatisticsBuilder {

    private final int category;
    private final String eventName;

    public BaseTraceEvent(int category, String eventName) {
        this.category = category;
        this.eventName = eventName;
    }

    public int getCategory() {
        return category;
    }

    public String getEventName() {
        return eventName;
    }
}
