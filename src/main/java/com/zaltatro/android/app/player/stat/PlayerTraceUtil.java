package com.zaltatro.android.app.player.stat;

import android.content.Context;

import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvents;
import com.zaltatro.framework.statistics.easytrace.task.BaseTask;

/**
 * 播放页的统计：事件交给后台统计任务
 */
public class PlayerTraceUtil {

    public static void trace(Context context, EasyTraceEvents event) {
        BackgroundServiceUtil.trace(new BaseTask(context, event));
    }
}
