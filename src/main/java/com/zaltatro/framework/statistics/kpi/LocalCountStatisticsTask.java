/*
 * Reports two counters about locally loaded items through the BaseStatisticsTask flow. The
 * constructor stores the counts, initParams fills mParams with device fields and the counts, and
 * the request goes out as a GET to the URL read from config under GATHER_STATISTICS_URL. canSend
 * always allows sending, failures are ignored, and a response is only logged in debug builds.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;

/**
 * 上报本地加载数量统计：n_local（成功条目）, all_local（总条目）
 */
public class LocalCountStatisticsTask extends BaseStatisticsTask {
	private int localCount;
	private int allLocalCount;

	/**
	 * Argument order matters: the total comes before the successful count.
	 */
	public LocalCountStatisticsTask(Context mContext,int allLocalConut, int localCount) {
		super(mContext);
		this.allLocalCount = allLocalConut;
		this.localCount = localCount;
	}

	@Override
	public ConfigKey getConfigKey() {
		return AppConfigKey.GATHER_STATISTICS_URL;
	}

	@Override
	public boolean canSend() {
		return true;
	}

	@Override
	public String getUrl() {
		return MainConfigManager.getInstance().getString(getConfigKey());
	}

	@Override
	public String getRequestType() {
		return "GET";
	}

	@Override
	public void doWithResult(byte[] obj) {
		// Decodes the body with the platform default charset, only for the debug log.
		if(LogUtils.isDebug)
			LogUtils.debug("TESTER", new String(obj));
	}

	@Override
	public void onFaile(String msg) {
	}

	@Override
	public void initParams() {
		DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
		String imei = StringUtils.encode(deviceInfo.getImei()).toString();
		String platid = deviceInfo.getPlatId();
		String nettype = deviceInfo.getNetType();
		// Every record of this task carries type 32; counts go out as decimal strings, e.g. 7 and
		// 10 become n_local=7 and all_local=10.
		mParams.put("type", "32");
		mParams.put("imei", imei);
		mParams.put("platid", platid);
		mParams.put("nettype", getNettype(nettype));
		mParams.put("ver", String.valueOf(DeviceUtils.getVersionCode(mContext)));
		mParams.put("n_local", String.valueOf(localCount));
		mParams.put("all_local", String.valueOf(allLocalCount));
		if(LogUtils.isDebug)
			LogUtils.debug("TESTER", "n_local:"+localCount+",all_local:"+allLocalCount);
	}

}
