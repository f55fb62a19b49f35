package com.zaltatro.common.business.unicom;

/**
 * 更新联通免流量的流量统计（UnicomFlowInfo 按天、按月累计的移动流量）。
 */
public class UnicomFlowManager {

    private static final UnicomFlowManager INSTANCE = new UnicomFlowManager();

    public static UnicomFlowManager getInstance() {
        return INSTANCE;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public void updateFlow(long time, UnicomFlowInfo info) {
        info.getCounter().update(time);
    }

    public void updateFlow(UnicomFlowInfo info) {
        updateFlow(getCurrentTime(), info);
    }
}
