/*
 * Records when an update check last ran and decides whether another is due, storing the time as a
 * long in the "kugou_ktv_mini_common.sp" preferences. saveLastVerCheckTime writes the current
 * time. shouldCheckVersion compares the stored value with now against a configured day interval.
 */
package com.zaltatro.ktv.framework.common.util;

import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DateUtils2;
import com.zaltatro.common.utils.PreferenceHelper;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;

/**
 * 版本检查相关信息的持久化
 */
public class VersionCheckStore {

    /**
     * The holder class defers building the singleton until getInstance first runs, and class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final VersionCheckStore instance = new VersionCheckStore();
    }

    public static VersionCheckStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 保存最后一次检查更新的时间
     */
    public void saveLastVerCheckTime() {
        long currTime = System.currentTimeMillis();
        PreferenceHelper.getInstance("kugou_ktv_mini_common.sp").putLong2("lastVerCheckTime", currTime);
    }

    /**
     * 获取上次检查更新的时间
     */
    public long getLastVerCheckTime() {
        long lastVerCheckTime = PreferenceHelper.getInstance("kugou_ktv_mini_common.sp").getLong("lastVerCheckTime", 0);
        return lastVerCheckTime;
    }

    /**
     * 是否应该检查版本
     */
    public boolean shouldCheckVersion() {
        long lastCheckVerTime = getLastVerCheckTime();
        long currentTime = System.currentTimeMillis();

        // With no stored time (default 0), this returns false until saveLastVerCheckTime has run
        // at least once.
        if (lastCheckVerTime == 0) return false;

        // A stored time later than now also returns false rather than counting a negative gap.
        if (lastCheckVerTime > currentTime) return false;

        // The interval in days comes from config, defaulting to 2; a gap equal to the interval
        // already counts as due.
        if (DateUtils2.daysBetween(lastCheckVerTime, currentTime) >= MainConfigManager.getInstance().getInt(KtvConfigKeys.KTV_VER_CHECK_INTERVAL, 2)) {
            return true;
        }

        return false;
    }
}
