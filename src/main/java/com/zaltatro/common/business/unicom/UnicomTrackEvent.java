package com.zaltatro.common.business.unicom;

import android.content.Context;

import com.zaltatro.common.statistics.core.task.StatisticsEvent;

/**
 * 联通免流量业务的埋点：事件号type（如提示框里联通入口的展示和点击）。
 */
public class UnicomTrackEvent extends StatisticsEvent {

    private final int type;

    public UnicomTrackEvent(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void assembleKeyValueList() {
        mKeyValueList.put("a", "unicom");
        mKeyValueList.put("type", type);
    }
}
