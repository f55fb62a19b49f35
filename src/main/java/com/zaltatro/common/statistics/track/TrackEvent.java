package com.zaltatro.common.statistics.track;

import android.content.Context;

import com.zaltatro.common.statistics.core.StatisticsKeys;
import com.zaltatro.common.statistics.core.task.StatisticsEvent;

/**
 * 登录成功的用户跟踪: 上报登录用户的 id。
 */
public class TrackEvent extends StatisticsEvent {

    private final long userId;

    public TrackEvent(Context context, long userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    protected void assembleKeyValueList() {
        mKeyValueList.put("a", StatisticsKeys.LOGIN_TRACK.getCategory());
        mKeyValueList.put("b", StatisticsKeys.LOGIN_TRACK.getEventName());
        mKeyValueList.put("userid", userId);
    }
}
