package com.zaltatro.common.business.telecom;

/**
 * 更新电信免流量的流量统计（TelecomFlowInfo 按天、按月累计的移动流量）。
 */
public class TelecomFlowManager {

    public void updateFlow(long time, TelecomFlowInfo info) {
        info.counter.update(time);
    }

    public void updateFlow(TelecomFlowInfo info) {
        updateFlow(System.currentTimeMillis(), info);
    }
}
