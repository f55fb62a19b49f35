/*
 * Startup and usage-day helpers for statistics. reportStartup seeds EnvManager once per process,
 * signals the foreground state, and sends a daily-active record when EnvManager says today is not
 * yet counted. The two day helpers compute elapsed days from stored timestamps.
 */
package com.zaltatro.framework.statistics.utils;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.setting.preferences.UsagePreferences;
import com.zaltatro.framework.statistics.kpi.ForegroundStatistics;
import com.zaltatro.framework.statistics.kpi.NewDauTask;

public class StatisticsHelper {
	/**
	 * Static, so the seeding happens only on the first reportStartup in each process.
	 */
	private static boolean firstRun = true;

	public static void reportStartup() {
			if (firstRun) {
				EnvManager.setDayUseTime10093(SettingPreferences.getInstance().getNewDauDate());
				firstRun = false;
			}
			ForegroundStatistics.getInstance().onForeground(0);
			if (!EnvManager.isDayUseToday10093()) {
				StatisticsSender.send(new NewDauTask(KGCommonApplication.getContext()));
			}
	}

	private static String[] paramNames = {"playcount", "ver"};

	/**
	 * 获取应用安装的日期到现在的总天数
	 */
	public static long getDaysSinceInstall() {
		long totalDays = -1;
		int hasReported = SettingPreferences.getInstance().getInstallDaysReported();
		if (hasReported == 0) {
			long instalTime = SettingPreferences.getInstance().getInstallTime();
			// Install time is treated as seconds, e.g. 129600 s since install gives 1.5, rounded
			// up to 2. Once the reported flag is nonzero the method returns -1.
			totalDays = (long) Math.ceil((System.currentTimeMillis() / 1000 - instalTime) / 86400.0);
			return totalDays;
		}
		return totalDays;
	}


	/**
	 * 累计启动天数：距上次记录超过一天时加一，首次记录为1
	 */
	public static void updateDailyCount() {
		long oldTime = UsagePreferences.getInstance().getDailyCountTime();
		int oldDailyCount = UsagePreferences.getInstance().getDailyCount();
		// The stored time is in milliseconds and is cut to whole seconds. For example, 30 hours
		// since the last update gives 1.25, ceil 2, so the count goes up; exactly 24 hours gives 1
		// and leaves it unchanged.
		int oldDays = (int) Math.ceil((System.currentTimeMillis() / 1000 - oldTime/1000 ) / 86400.0);
		if (oldDays  > 1) {
			UsagePreferences.getInstance().setDailyCount(1 + oldDailyCount);
			UsagePreferences.getInstance().setDailyCountTime(System.currentTimeMillis());
		} else if( oldDailyCount == 0) {
			UsagePreferences.getInstance().setDailyCount(1);
			UsagePreferences.getInstance().setDailyCountTime(System.currentTimeMillis());
		}
	}
}
