package com.zaltatro.framework.statistics.monitor;

/**
 * 页面数据请求的监控：请求开始后处于进行中，直到结束；没有网络而结束的次数单独记下。
 */
public class RequestMonitor {

    private boolean running;
    private int networkUnavailableCount;

    public boolean isRunning() {
        return running;
    }

    /** 请求因没有网络而结束 */
    public void onNetworkUnavailable() {
        running = false;
        networkUnavailableCount++;
    }
}
