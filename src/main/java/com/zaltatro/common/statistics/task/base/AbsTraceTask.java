package com.zaltatro.common.statistics.task.base;

import android.content.Context;

import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.statistics.trace.BaseTraceEvent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A trace record of one event: a (the event id) and b (its name) plus the optional fields the
 * caller sets, sent as they are.
 */
public abstract class AbsTraceTask extends StatisticsEvent {

    protected final BaseTraceEvent event;
    protected final Map<String, String> fields = new LinkedHashMap<String, String>();

    protected AbsTraceTask(Context context, BaseTraceEvent event) {
        super(context);
        this.event = event;
    }

    protected void put(String key, String value) {
        fields.put(key, value);
    }

    @Override
    protected void assembleKeyValueList() {
        mKeyValueList.put("a", event.getCategory());
        mKeyValueList.put("b", event.getEventName());
        mKeyValueList.putAll(fields);
    }
}
