package com.zaltatro.common.statistics.core.task;

import android.app.Activity;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.core.StatisticsBuilder;

/**
 * 页面曝光：所在页面（Activity）打开时发送的一条事件统计。
 */
public class ActivityPageTask extends StatisticsCallback {

    public ActivityPageTask(Activity activity, StatisticsBuilder item) {
        super(activity != null ? activity : KGCommonApplication.getContext(), item);
    }
}
