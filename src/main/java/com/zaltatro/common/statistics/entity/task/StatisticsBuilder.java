package com.zaltatro.common.statistics.entity.task;

import android.content.Context;

import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;

/** A statistics event of one trace key (category a, name b) with an optional svar1 value. */
public class StatisticsBuilder extends StatisticsEvent {
    private final EasyTraceEvents key;
    private String svar1;

    public StatisticsBuilder(Context context, EasyTraceEvents key) {
        super(context);
        this.key = key;
    }

    public StatisticsBuilder setSvar1(String svar1) {
        this.svar1 = svar1;
        return this;
    }

    @Override
    protected void assembleKeyValueList() {
        mKeyValueList.put("a", key.getCategory());
        mKeyValueList.put("b", key.getEventName());
        if (!StringUtils.isEmpty(svar1)) {
            mKeyValueList.put("svar1", svar1);
        }
    }
}
