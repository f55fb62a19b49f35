/*
 * Posts a ttype 107 summary of pause counts, total and from cache, collected in EnvManager, to the
 * net-song statistics URL. canSend must run before initParams. It copies the counters into fields
 * and approves only when net-song statistics are enabled and the total is above zero. initParams
 * then sends those copies and clears both counters.
 */
package com.zaltatro.framework.statistics.kpi;

import com.zaltatro.android.app.process.EnvManager;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.entity.DeviceInfo;

public class NetSongPauseBufferTask extends BaseStatisticsTask {

	/**
	 * Snapshots taken by canSend; they stay 0 until it runs.
	 */
	private int total;
	private int cache;

	protected NetSongPauseBufferTask() {
		super(null);
	}

	@Override
	public String getUrl() {
		return MainConfigManager.getInstance().getString(getConfigKey());
	}

	@Override
	public ConfigKey getConfigKey() {
		return AppConfigKey.NET_SONG_STATISTICS_URL;
	}

	@Override
	public void initParams() {
		DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
		String version = deviceInfo.getVersion();
		String platId = deviceInfo.getPlatId();
		String nettype = deviceInfo.getNetType();
		mParams.put("ttype", String.valueOf(107));
		mParams.put("total", String.valueOf(total));
		mParams.put("cache", String.valueOf(cache));
		mParams.put("platid", platId);
		mParams.put("nettype", getNettype(nettype));
		mParams.put("ver", version);
		// 上报后计数清零
		EnvManager.clearNetSongPauseTotalNum();
		EnvManager.clearNetSongPauseCacheNum();
		
	}

	@Override
	public boolean canSend() {
		if (UserEnvironment.isNetSongStatEnabled()) {
			total = EnvManager.getNetSongPauseTotalNum();
			cache = EnvManager.getNetSongPauseCacheNum();
			// A zero or negative total skips the report even when the cache count is positive.
			if (total > 0) {
				boolean ret = true;
				if (LogUtils.isDebug)
					LogUtils.debug("StatisticsNew",
							"-->add NetSongPauseBufferTask record ttype=107 sTotal=" + total + " sCache=" + cache);
				return ret;
			} else {
				return false;
			}
		} else {
			return false;
		}

	}

	@Override
	public void doWithResult(byte[] data) {
	}

	@Override
	public void onFaile(String msg) {
	}

	@Override
	public String getRequestType() {
		return "POST";
	}

}
