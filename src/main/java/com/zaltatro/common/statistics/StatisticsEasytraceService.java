package com.zaltatro.common.statistics;

import android.content.Context;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MiniConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.framework.service.ipc.core.statistics.easytrace.IEasytraceService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

public class StatisticsEasytraceService extends IEasytraceService.Stub {

	private static final String TAG 	   = "KGEasytraceService";
	private static final String SESSION_PREFIX = "statistics_utf8";

	// EasyTrace
	private long startTime;
	private String sessionId;
	private List<String>pendingTraces;
	private final ReentrantLock lock = new ReentrantLock();
	private Context context;
	private Timer timer;
	private int maxTraceCount;
	private boolean sampled = false;

	private volatile static StatisticsEasytraceService instance;

	public static StatisticsEasytraceService getInstance(Context context) {

		if (instance == null) {
			synchronized (StatisticsEasytraceService.class) {
				if (instance == null) {
					instance = new StatisticsEasytraceService(context);
				}
			}
		}

		return instance;
	}

	private final Object syncLock = new Object();

	private StatisticsEasytraceService(Context context) {

		this.context = context;

		float percent = MiniConfigManager.getInstance()
				.getFloat(ConfigKeys.ConfigKeyList.easytracePickPercent);
		// 取绝对值, 禁止负数

		percent = Math.abs(percent);

		// 限制在100.0以内
		percent = Math.min(percent, 100.0f);

		if (LogUtils.isDebug) LogUtils.debug(TAG, "picked percent : " + percent);

		sampled = DeviceUtils.hitPercent(percent);

		maxTraceCount = MiniConfigManager.getInstance().getInt(
				ConfigKeys.ConfigKeyList.easytraceMaxCount);

		if (maxTraceCount <= 0) {
			maxTraceCount = 300;
		}
		startTime = System.currentTimeMillis();

		sessionId = makeSessionName(startTime);

		if (LogUtils.isDebug) LogUtils.debug(TAG, "picked up : " + isSampled());

		if (isSampled()) {
			pendingTraces = new ArrayList<String>();
			this.timer = new Timer();
		} else {
			isNetworkAllowed();
		}
	}

	public static String makeSessionName(long time) {
		return SESSION_PREFIX + time + "";
	}

	@Override
	public void trace(final String data) {
		try {
			isSampled();
		} catch (Exception e) {
			if (LogUtils.isDebug) {
				LogUtils.debug(TAG, "trace Task error : " + e.getMessage());
			}
		}
	}

	@Override
	public boolean isSampled() {
		if (DeviceUtils.isTraceForced()) {
			return true;
		}
		return sampled;
	}


	public boolean isNetworkAllowed() {
		return NetworkUtils.isNetworkAllowed(context);
	}


	public void stopTimer() {
		if (isSampled()) {
			if (timer != null) {
				timer.cancel();
				timer.purge();
				onStopped(true);
			}
		}
		 UserEnvironment.notifyTraceStopped();
	}

	private void onStopped(boolean upload) {

	}


}
