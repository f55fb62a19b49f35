package com.zaltatro.common.statistics.task.event;

import android.content.Context;

import com.zaltatro.common.statistics.data.StatisticsData;
import com.zaltatro.common.statistics.core.StatisticsKeys;

/**
 * 登录结果事件: 事件编号与名称来自 StatisticsKeys.LOGIN_RESULT, 带上来源、页面、类型和错误码。
 */
public class StatisticsEvent extends com.zaltatro.common.statistics.core.task.StatisticsEvent {

    protected final StatisticsData data;

    public StatisticsEvent(Context context, StatisticsData data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void assembleKeyValueList() {
        mKeyValueList.put("a", StatisticsKeys.LOGIN_RESULT.getCategory());
        mKeyValueList.put("b", StatisticsKeys.LOGIN_RESULT.getEventName());
        mKeyValueList.put("source", data.getSource());
        mKeyValueList.put("page", data.getPageName());
        mKeyValueList.put("type", data.getType());
        mKeyValueList.put("errcode", data.getErrorCode());
    }
}
