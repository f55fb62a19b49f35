/*
 * Sends a type 31 statistic by GET that compares local and remote counts of lists and likes,
 * alongside the device id, platform id, network type and version code. The four counts are fixed
 * at construction and copied into mParams as decimal strings by initParams. canSend always
 * approves, failures are ignored, and the reply body is only logged in debug builds.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.entity.DeviceInfo;

public class LikeListCompareTask extends BaseStatisticsTask {
	/**
	 * Counts from the local side are sent as l_list and l_like; the remote counts go out as y_list
	 * and y_like.
	 */
	private int localList;
	private int localLike;
	private int remoteList;
	private int remoteLike;

	public LikeListCompareTask(Context context, int localList, int localLike, int remoteList,
			int remoteLike) {
		super(context);
		this.localList = localList;
		this.localLike = localLike;
		this.remoteList = remoteList;
		this.remoteLike = remoteLike;
	}

	@Override
	public ConfigKey getConfigKey() {
		return AppConfigKey.STATISTICS_URL;
	}

	@Override
	public String getUrl() {
		return MainConfigManager.getInstance().getString(getConfigKey());
	}

	@Override
	public void doWithResult(byte[] data) {
		if (LogUtils.isDebug)
			LogUtils.info("FELIX", new String(data));
	}

	@Override
	public boolean canSend() {
		return true;
	}

	@Override
	public void onFaile(String msg) {

	}

	@Override
	public String getRequestType() {
		return "GET";
	}

	@Override
	public void initParams() {
		final DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(mContext);
		final String imei = StringUtils.hexEncode(deviceInfo.getImei())
				.toString();
		final String platId = deviceInfo.getPlatId();
		final String nettype = deviceInfo.getNetType();
		mParams.put("type", "31");
		mParams.put("imei", imei);
		mParams.put("platid", platId);
		mParams.put("nettype", getNettype(nettype));
		mParams.put("ver", String.valueOf(DeviceUtils.getVersionCode(mContext)));
		// Parameter names differ from field names: local counts use the l_ prefix and remote
		// counts the y_ prefix, so a remoteLike of 7 is sent as y_like=7.
		mParams.put("l_list", String.valueOf(localList));
		mParams.put("l_like", String.valueOf(localLike));
		mParams.put("y_list", String.valueOf(remoteList));
		mParams.put("y_like", String.valueOf(remoteLike));
		if (LogUtils.isDebug)
			LogUtils.info("FELIX", "localList:" + localList + ",localILike:"
					+ localLike + ",remoteList:" + remoteList + ",remoteILike"
					+ remoteLike);
	}

}
