/*
 * Posts a health report of type 25 to the statistics URL. It carries the device id, platform id,
 * network type, version code, carrier code and a status flag chosen at construction. canSend
 * always approves, and the reply and failure callbacks do nothing.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.entity.DeviceInfo;

public class HealthTask extends BaseStatisticsTask {
	/**
	 * Selects stype: true sends 1, false sends 2.
	 */
	private boolean healthy;
	public HealthTask(Context context,boolean healthy) {
		super(context);
		this.healthy=healthy;
	}
	@Override
	public String getUrl() {
		return MainConfigManager.getInstance().getString(getConfigKey());
	}
	@Override
	public ConfigKey getConfigKey() {
		return AppConfigKey.STATISTICS_URL;
	}
	@Override
	public void initParams() {
		final DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
		final String imei = StringUtils.hexEncode(deviceInfo.getImei())
				.toString();
		final String platId = deviceInfo.getPlatId();
		final String nettype = deviceInfo.getNetType();
		String mnc=DeviceUtils.getMnc(mContext);
		// An empty or null carrier code is replaced with five zeros, so the mnc parameter is never
		// blank.
		mnc=TextUtils.isEmpty(mnc)?"00000":mnc;
		final int stype=healthy?1 : 2;
		mParams.put("type", "25");
		mParams.put("imei", imei);
		mParams.put("platid", platId);
		mParams.put("nettype", getNettype(nettype));
		mParams.put("ver", String.valueOf(DeviceUtils.getVersionCode(mContext)));
		mParams.put("mnc", mnc);
		mParams.put("stype", String.valueOf(stype));
	}
	@Override
	public String getRequestType() {
		return "POST";
	}
	@Override
	public boolean canSend() {
		if (LogUtils.isDebug)
			LogUtils.debug(HealthTask.class.getName(), "health:" + healthy);
		return true;
	}
	@Override
	public void doWithResult(byte[] data) {
	}
	@Override
	public void onFaile(String msg) {
	}
}
