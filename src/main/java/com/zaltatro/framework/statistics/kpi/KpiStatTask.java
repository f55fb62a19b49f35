package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.common.statistics.core.task.StatisticsEvent;
import com.zaltatro.framework.statistics.kpi.entity.KpiEntity;

/**
 * 一次内容分享的 KPI 埋点（经 StatisticsSender 发往埋点地址）
 */
public class KpiStatTask extends StatisticsEvent {

    private final KpiEntity entity;

    public KpiStatTask(Context context, KpiEntity entity) {
        super(context);
        this.entity = entity;
    }

    @Override
    protected void assembleKeyValueList() {
        if (entity == null) {
            return;
        }
        mKeyValueList.put("a", "share_kpi");
        mKeyValueList.put("hash", entity.getHash());
        mKeyValueList.put("type", entity.getContentType());
        mKeyValueList.put("channel", entity.getChannel());
        mKeyValueList.put("name", entity.getSongName());
        mKeyValueList.put("volume_score", entity.getVolumeScore());
    }
}
