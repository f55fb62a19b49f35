package com.zaltatro.ktv.android.protocol.stat;

/**
 * 在线时长统计: 首次不在线时记下的在线时长 (毫秒), 持久化在 KtvPreferences 的 "KEY_KTV_ONLINE_NOT_MS" 中,
 * 下次启动时补报后清零.
 */
public class OnlineTimeStat {

    public static long onlineTimeMs;
}
