/*
 * Sends a single flag value as a statistics record with ttype 112, by POST to the URL stored under
 * NEW_STATISTICS_URL. Unlike the other tasks here, canSend depends on whether the user has
 * statistics enabled. Results and failures are ignored.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

public class LyricLoadPercentTask extends BaseStatisticsTask{
	private int flag;

	public LyricLoadPercentTask(Context mContext,int flag) {
		super(mContext);
		this.flag = flag;
	}

	@Override
	public String getUrl() {
		return MainConfigManager.getInstance().getString(getConfigKey());
	}

	@Override
	public ConfigKey getConfigKey() {
		return AppConfigKey.NEW_STATISTICS_URL;
	}

	@Override
	public void initParams() {
		DeviceInfo deviceInfo = DeviceUtils
				.getDeviceInfo(mContext);
		String version = deviceInfo.getVersion();
		String platid = deviceInfo.getPlatId();
		String nettype = deviceInfo.getNetType();
		// The flag is forwarded in decimal as given, e.g. 1 becomes flag=1, with no range check.
		mParams.put("ttype", String.valueOf(112));
		mParams.put("platid", platid);
		mParams.put("nettype", getNettype(nettype));
		mParams.put("ver", version);
		mParams.put("flag", String.valueOf(flag));
	}

	@Override
	public boolean canSend() {
		// When statistics are disabled the task is not sent; the debug log fires only on the
		// allowed path.
		if(UserEnvironment.isStatisticsEnabled()){
			if(LogUtils.isDebug)
				LogUtils.debug("StatisticsNew", "-->add LyricLoadPercentTask record ttype=112");
			return true;
		}
		return false;
	}

	@Override
	public void doWithResult(byte[] obj) {

	}

	@Override
	public void onFaile(String msg) {

	}


	@Override
	public String getRequestType() {
		return "POST";
	}
}
