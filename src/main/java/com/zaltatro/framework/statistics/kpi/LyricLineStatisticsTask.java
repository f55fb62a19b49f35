/*
 * Reports how often and how long lyrics were shown in each of three display modes, via
 * BaseStatisticsTask. initParams sends device fields, the three counts and times, and an stype
 * string built from which counts are nonzero. The request is a GET to the GATHER_STATISTICS_URL
 * config value. When the server answers "ok", doWithResult clears all stored counts and times in
 * SettingPreferences so the next report starts from zero; any other answer or a failure keeps
 * them.
 */
package com.zaltatro.framework.statistics.kpi;

import android.content.Context;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.statistics.BaseStatisticsTask;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ModelUtils;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;

/**
 * 统计歌词所显示的行数
 */
public class LyricLineStatisticsTask extends BaseStatisticsTask{
	/**
	 * Counts and times are stored as given; times are ints here although the preference reset
	 * writes longs.
	 */
	private int twoLineCount;
	private int moreLineCount;
	private int fullScreenCount;
	private int twoLineTime;
	private int moreLineTime;
	private int fullScreenTime;

	public LyricLineStatisticsTask(Context mContext, int twoLineCount,
			int moreLineCount, int fullScreenCount, int twoLineTime,
			int moreLineTime, int fullScreenTime) {
		super(mContext);
		this.twoLineCount = twoLineCount;
		this.moreLineCount = moreLineCount;
		this.fullScreenCount = fullScreenCount;
		this.twoLineTime = twoLineTime;
		this.moreLineTime = moreLineTime;
		this.fullScreenTime = fullScreenTime;
	}


	@Override
	public String getUrl() {
		return MainConfigManager.getInstance().getString(getConfigKey());
	}

	@Override
	public ConfigKey getConfigKey() {
		return AppConfigKey.GATHER_STATISTICS_URL;
	}

	@Override
	public void initParams() {
		DeviceInfo deviceInfo = DeviceUtils
				.getDeviceInfo(mContext);
		String imei = StringUtils.encode(deviceInfo.getImei())
				.toString();
		String version = deviceInfo.getVersion();
		String platid = deviceInfo.getPlatId();
		String cid = DeviceUtils.getChannelId(mContext);
		String apiver = String.valueOf(deviceInfo.getApiVersion());
		String nettype = NetworkUtils.getNetworkType(mContext);
		String wh = deviceInfo.getWh();
		String model = ModelUtils.toModelName(deviceInfo.getModel());
		String stype = "";
		// stype joins one digit per nonzero count in the fixed order 1, 2, 3, e.g. counts 4, 0, 2
		// give "13", and all zero gives "".
		if(twoLineCount != 0){
			stype = stype + 1;
		}
		if(moreLineCount != 0){
			stype = stype + 2;
		}
		if(fullScreenCount != 0){
			stype = stype + 3;
		}
		// Every record of this task carries type 18.
		mParams.put("type", "18");
		mParams.put("imei", imei);
		mParams.put("platid", platid);
		mParams.put("cid", cid);
		mParams.put("apiver", apiver);
		mParams.put("ver", version);
		mParams.put("nettype", getNettype(nettype));
		mParams.put("wh", wh);
		mParams.put("model", model);
		mParams.put("stype", stype);
		mParams.put("twolinecount", String.valueOf(twoLineCount));
		mParams.put("morelinecount", String.valueOf(moreLineCount));
		mParams.put("fullscreencount", String.valueOf(fullScreenCount));
		mParams.put("twolinetime", String.valueOf(twoLineTime));
		mParams.put("morelinetime", String.valueOf(moreLineTime));
		mParams.put("fullscreentime", String.valueOf(fullScreenTime));
	}

	@Override
	public boolean canSend() {
		return true;
	}

	@Override
	public void doWithResult(byte[] obj) {
		SettingPreferences prefs = SettingPreferences.getInstance();
		String msg = new String(obj);
		// Compared without case, so "OK" also resets; the body is decoded with the platform
		// default charset.
		if(msg.equalsIgnoreCase("ok")){
			// All three indices are zeroed for both time and count, so nothing from this report is
			// counted again.
			prefs.setLyricLineTime(2, 0l);
			prefs.setLyricLineTime(1, 0l);
			prefs.setLyricLineTime(3, 0l);
			prefs.setLyricLineCount(2, 0);
			prefs.setLyricLineCount(1, 0);
			prefs.setLyricLineCount(3, 0);
		}
	}

	@Override
	public void onFaile(String msg) {
	}


	@Override
	public String getRequestType() {
		return "GET";
	}
}
