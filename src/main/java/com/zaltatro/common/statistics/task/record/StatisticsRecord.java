package com.zaltatro.common.statistics.task.record;

import android.content.Context;

import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.data.StatisticsData;
import com.zaltatro.common.statistics.task.event.StatisticsEvent;

/**
 * 登录结果的留存记录: 内容同 StatisticsEvent, 记在 StatisticsKeys.LOGIN_RECORD 之下。
 */
public class StatisticsRecord extends StatisticsEvent {

    public StatisticsRecord(Context context, StatisticsData data) {
        super(context, data);
    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        mKeyValueList.put("a", StatisticsKeys.LOGIN_RECORD.getCategory());
        mKeyValueList.put("b", StatisticsKeys.LOGIN_RECORD.getEventName());
    }
}
