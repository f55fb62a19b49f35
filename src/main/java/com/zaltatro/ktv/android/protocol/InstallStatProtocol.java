/*
 * Reports an install to the server with device identity fields and records locally that the report
 * was sent. loadInstallStat reads DeviceInfo from the stored context and adds plat, ver, chl,
 * imei, a derived key, model and isgray as parameters. It then requests the
 * larkAppVersionCheckInstall endpoint. On success it sets the new-install flag in
 * SettingPreferences before the BooleanCallback is called.
 */
package com.zaltatro.ktv.android.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.entity.DeviceInfo;
import com.zaltatro.common.useraccount.login.AccountProtocol;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.ModelUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.common.utils.StringUtils;
import com.zaltatro.framework.setting.preferences.SettingPreferences;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.android.protocol.base.ResponseHandler;

public class InstallStatProtocol extends BaseProtocol {
	
	private Context appContext;
	
	public InstallStatProtocol(Context context) {
		super(context);
		appContext = context;
	}

	public void loadInstallStat(final AccountProtocol.BooleanCallback callback) {
		DeviceInfo info = DeviceUtils.getDeviceInfo(appContext);
		String imei = StringUtils.normalize(info.getImei());// 取IMEI
		String channel = DeviceUtils.getChannelId(appContext);// 渠道号
		String ver = info.getVersion();// 取版本
		String plat = info.getPlatId();// 平台
		// The key is StringCipher.encrypt over plat, ver, channel and imei joined with no
		// separator; for example plat "2", ver "5.1", channel "10" and imei "abc" give the input
		// "25.110abc".
		String key = new StringCipher()
				.encrypt(plat + ver + channel + imei);
		String model = ModelUtils.toModelName(info.getModel()); // 设备型号
		String isGray = DeviceUtils.isBetaVersion() ? "1" : "0"; // 是灰度包
		putParam("plat", plat);
		putParam("ver", ver);
		putParam("chl", channel);
		putParam("imei", imei);
		putParam("key", key);
		putParam("model", model);
		putParam("isgray", isGray);
		if (LogUtils.isDebug) {
			LogUtils.debug("NewInstall", "安装统计参数-----" + params);
		}

		ConfigKey key2 = KtvConfigKeys.larkAppVersionCheckInstall;
		// A non-empty value stored under the same key in MainConfigManager replaces the default
		// URL entirely; otherwise the URL from getUrlV is used.
		String url = ConfigUrls.getUrlV(key2);
		String host = MainConfigManager.getInstance().getString(key2);
		url = TextUtils.isEmpty(host) ? url : host;
		super.request2(key2, url, new ResponseHandler<Boolean>(Boolean.class) {

			@Override
			public void onSuccess(Boolean result, boolean fromCache) {
				// The flag is saved for every successful response, whatever the Boolean value, and
				// before the callback runs.
				SettingPreferences.getInstance().saveSendNewInstallRecord(true);
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFailure(int statusCode, String errMsg,
					ProtocolError error) {
				if (callback != null) {
					callback.onFailure(statusCode, errMsg, error);
				}
			}
		});
	}

}
