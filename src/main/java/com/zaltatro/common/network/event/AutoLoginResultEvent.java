package com.zaltatro.common.network.event;

/**
 * 自动登录的结果：1 为已登录（在线或离线恢复），2 为失败
 */
public class AutoLoginResultEvent {
    private final int result;

    public AutoLoginResultEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
