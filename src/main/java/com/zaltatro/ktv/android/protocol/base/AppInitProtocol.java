/*
 * Fetches the app-init response for the rankInit key through BaseProtocol's callback-based
 * request, which also records the caller's callback so results for a page that is no longer alive
 * can be dropped. On success the mini-program share settings are written to preferences first and
 * the parsed body is then passed to the caller. Failures are forwarded unchanged.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.main.AppInitResponse;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import org.json.JSONObject;

/**
 * 应用初始化
 */
public class AppInitProtocol extends BaseProtocol {

	public AppInitProtocol(Context ctx) {
		super(ctx);
	}

	public void requestAppInit(final AppInitCallback callback) {
		super.requestWithCallback(KtvConfigKeys.rankInit,
				ConfigUrls.getServiceUrl(KtvConfigKeys.rankInit),
				new ResponseHandler<AppInitResponse>(AppInitResponse.class) {
					@Override
					public void onSuccess(AppInitResponse body, boolean cache) {
						// Runs before the caller's callback, so the caller can already read the
						// stored share settings.
						saveMiniProgramConfig(body);
						
						if (callback != null)
							callback.onSuccess(body);
					}

					@Override
					public void onFailure(int errorCode, String errMsg,
							ProtocolError error) {
						if (callback != null)
							callback.onFailure(errorCode, errMsg, error);
					}
				}, callback);
	}
	
	/**
	 * 保存小程序分享配置
	 */
	private void saveMiniProgramConfig(AppInitResponse body) {
		// With no network or a null body nothing is written, and the previously stored settings
		// stay as they were.
		if (body == null || !NetworkUtils.isNetworkAvailable())
			return;
		// The switch value is stored whatever it is, but the config JSON is parsed only when it
		// equals 1.
		KtvPreferences.putInt("miniProgramShareOpusToWxSwith", body.getMiniProgramShareOpusToWxSwith());
		String id = "";
		String path = "";
		if (body.getMiniProgramShareOpusToWxSwith() == 1) {
			// If the config is not valid JSON the error is only logged, and the empty id and path
			// are still written below, which clears the older values.
			try {
				JSONObject json = new JSONObject(body.getMiniProgramShareOpusToWxConfig());
				id = json.optString("miniProgramId");
				path = json.optString("miniProgramPath");
			} catch (Exception e) {
				LogUtils.error(e);
			}
		}
		KtvPreferences.putString("miniProgramId", id);
		KtvPreferences.putString("miniProgramPath", path);
	}

	public interface AppInitCallback extends
			ResponseListener<AppInitResponse> {
	}

}
