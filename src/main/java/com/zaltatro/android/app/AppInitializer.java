/*
 * Runs the app's startup work in a fixed order on the calling thread: it starts performance
 * monitoring, reports stored usage counts and durations, sets up downloads, registers the KTV
 * module, binds the playback service and sends a new-install task. Only the config refresh is
 * handed to the background executor. The UMS tracker is initialised before its first start event,
 * and then the start trace is reported. The static block sets Glide's tag id once, when the class
 * is loaded, so it is in place before any startup method runs.
 */
package com.zaltatro.android.app;

import com.bumptech.glide.request.target.ViewTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.download.DownloadController;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.app.PerformanceMonitorManager;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.EnvironmentConfig;
import com.zaltatro.common.statistics.StatisticsSender;
import com.zaltatro.common.statistics.core.task.StatisticsCallback;
import com.zaltatro.common.statistics.report.StatisticsReporter;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.kpi.NewInstallTask;
import com.zaltatro.framework.usage.report.UsageStatReporter;
import com.zaltatro.ktv.framework.delegate.KtvComponentProviderImpl;
import com.zaltatro.ktv.stat.UmsAgent;
import com.zaltatro.ktv.stat.UmsDispatcher;

class AppInitializer {
	static {
		// Glide keeps its request under this id, so the lists' own setTag(item) on the image views
		// it loads into stays theirs (else Glide refuses a view with a tag). Once per process.
		ViewTarget.setTagId(R.id.glide_tag);
	}

	public void runStartupTasks() {
		PerformanceMonitorManager.start();

		reportUsageStats();
		DownloadController.init(KGApplication.getContext());
		// KTV 模块：登记到 KtvModuleRouter，主界面的标签页与页面表从它来
		KtvComponentProviderImpl.register(KGApplication.getContext());
		// 播放服务：播放命令经它的 IKugouPlaybackService 交给播放器
		PlaybackServiceUtil.bindToService(KGApplication.getContext());
		StatisticsSender.send(new NewInstallTask(KGApplication.getContext()));
		// 向配置中心拉取更新的配置
		BackgroundExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				MainConfigManager.getInstance().update();
			}
		});

		// 初始化新ums统计
		UmsDispatcher.init(KGApplication.getContext());
		UmsAgent.onEvent(KGApplication.getContext(), "ktv_app_start","", CommonUtils.getOsVersion());
		StatisticsReporter.report(new StatisticsCallback(KGCommonApplication.getContext(), EasyTraceCodes.APP_START_TRACE));
		// The environment flag is only ever set here, when enter-link is enabled. Nothing in this
		// method clears it otherwise.
		if (DeviceUtils.isEnterLinkEnabled(KGApplication.getContext())) {
			EnvironmentConfig.getInstance().set(30004, true);
		}
	}

    /**
     * 上报使用次数与时长
     */
    private void reportUsageStats() {
        SettingPreferences prefs = SettingPreferences.getInstance();
		UsageStatReporter reporter
                = new UsageStatReporter();

        // The same keys 1, 2 and 3 are read for both count and duration, so each count is reported
        // next to the duration with the matching key.
        int usageActivityTimes = prefs.getUsageCount(2);
        int usageRunService = prefs.getUsageCount(1);
        int usagePlayTimes = prefs.getUsageCount(3);
        // Each duration is divided by 3600 with integer truncation before the cast to int. A
        // stored 7199 reports 1, and anything under 3600 reports 0.
        int usageActivityDuration = (int) (prefs.getUsageDuration(2) / 3600);
        int usageRunServiceDuration = (int) (prefs.getUsageDuration(1) / 3600);
        int usagePlayDuration = (int) (prefs.getUsageDuration(3) / 3600);

        reporter.report(usageActivityTimes, usageRunService, usagePlayTimes, usageActivityDuration, usageRunServiceDuration, usagePlayDuration);
	}


}
