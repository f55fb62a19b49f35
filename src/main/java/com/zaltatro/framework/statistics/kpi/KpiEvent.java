package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.framework.statistics.kpi.entity.ShareActionInfo;

/**
 * 一条分享行为的 KPI 埋点（经 StatisticsSender 发往埋点地址）
 */
public class KpiEvent extends StatisticsEvent {

    private final ShareActionInfo info;

    public KpiEvent(Context context, ShareActionInfo info) {
        super(context);
        this.info = info;
    }

    @Override
    protected void assembleKeyValueList() {
        if (info == null) {
            return;
        }
        mKeyValueList.put("a", "share_action");
        mKeyValueList.put("type", info.getSourceType());
        mKeyValueList.put("action", info.getAction());
        mKeyValueList.put("list_name", info.getListName());
        mKeyValueList.put("list_id", info.getListId());
    }
}
