package com.zaltatro.common.statistics.cscc;

import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.framework.service.ipc.core.statistics.cscc.IpcTraceSender;

/**
 * 决定一条统计任务怎样发出: 0 只进缓冲区 (StatisticsBuffer), 1 只走 CSCC 通道,
 * 2 两条路都走 (CSCC 通道还没连上时, 缓冲区保证记录发出)。
 */
public class CsccController {

    public static final int MODE_BUFFER = 0;
    public static final int MODE_CSCC = 1;
    public static final int MODE_BOTH = 2;

    public static int getSendMode(BaseStatisticsTask task) {
        if (task == null || !task.useCscc()) {
            return MODE_BUFFER;
        }
        return IpcTraceSender.isConnected() ? MODE_CSCC : MODE_BOTH;
    }
}
