package com.zaltatro.ktv.android.common.entity;

/**
 * 领取唱币（在线/上麦任务）的结果：coins 本次领取数，duration 下次可领的倒计时（秒），
 * is_continue 1 表示还有下一次，on_mic 1 表示按上麦计时
 */
public class GetCoinResult {
    public int coins;
    public int duration;
    public int is_continue;
    public int on_mic;
}
