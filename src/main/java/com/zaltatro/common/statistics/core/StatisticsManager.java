package com.zaltatro.common.statistics.core;

import android.os.SystemClock;

import com.zaltatro.common.statistics.StatisticsBuffer;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

/**
 * 使用统计的会话：界面会话（有界面在前台）与播放会话，各记一次使用次数并累计时长（秒），
 * 存在 SettingPreferences 的使用计数里（2 界面、3 播放），启动时由 AppInitializer 上报。
 */
public class StatisticsManager {

    private static final int USAGE_ACTIVITY = 2;
    private static final int USAGE_PLAY = 3;

    private static final StatisticsManager instance = new StatisticsManager();

    private long sessionStart;
    private long playStart;

    public static StatisticsManager getInstance() {
        return instance;
    }

    public synchronized void startSession() {
        if (sessionStart == 0) {
            sessionStart = SystemClock.elapsedRealtime();
            SettingPreferences.getInstance().addUsage(USAGE_ACTIVITY, 1, 0);
        }
    }

    public synchronized void endSession() {
        if (sessionStart > 0) {
            SettingPreferences.getInstance().addUsage(USAGE_ACTIVITY, 0, elapsedSeconds(sessionStart));
            sessionStart = 0;
        }
    }

    public synchronized void resumePlaySession() {
        if (playStart == 0) {
            playStart = SystemClock.elapsedRealtime();
            SettingPreferences.getInstance().addUsage(USAGE_PLAY, 1, 0);
        }
    }

    /** 把播放会话到现在的时长记下，会话继续 */
    public synchronized void flushPlaySession() {
        if (playStart > 0) {
            long seconds = elapsedSeconds(playStart);
            SettingPreferences.getInstance().addUsage(USAGE_PLAY, 0, seconds);
            playStart += seconds * 1000L;
        }
    }

    public synchronized void endPlaySession() {
        flushPlaySession();
        playStart = 0;
    }

    /** 记下播放时长并发出缓冲中的统计 */
    public void flush() {
        flushPlaySession();
        StatisticsBuffer.getInstance().flush();
    }

    /** 退出时结束全部会话 */
    public synchronized void stop() {
        endPlaySession();
        endSession();
    }

    private static long elapsedSeconds(long start) {
        return (SystemClock.elapsedRealtime() - start) / 1000L;
    }
}
