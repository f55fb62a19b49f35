/*
 * Requests the app-start init info for the appstartInitJson key from its API URL and hands the
 * parsed body or the failure to the caller's callback. It replaces BaseProtocol's POST body with
 * one that carries the same common fields, except that device, device2 and mid are sent as empty
 * strings and isteen is left out. The body is encrypted and signed in the same order as the base
 * version.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.dto.sing.main.ChangAppStartInitInfo;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.util.CachePathUtil;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import org.apache.http.HttpEntity;

public class ChangAppStartInitProtocol extends BaseProtocol {

	public ChangAppStartInitProtocol(Context ctx) {
		super(ctx);
	}

	public void requestChangAppStartInit(
			final ChangAppStartInitCallback callback) {
		// Passing the callback also stores it as the page callback, which BaseProtocol checks
		// before delivering a success or error.
		super.requestWithCallback(KtvConfigKeys.appstartInitJson,
				ConfigUrls.getApiUrl(KtvConfigKeys.appstartInitJson),
				new ResponseHandler<ChangAppStartInitInfo>(
						ChangAppStartInitInfo.class) {

					@Override
					public void onSuccess(ChangAppStartInitInfo body,
							boolean cache) {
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

	@Override
	protected HttpEntity buildRequestEntity(String url) {
		int appId = MainConfigManager.getInstance().getInt(
				ConfigKeys.appId); // appId
		String token = UserEnvironment.getToken();
		this.params.put("appid", appId);
		this.params.put("token", token);
		this.params.put("pid", FormatUtil.getUserId());
		this.params.put("version", String.valueOf(CommonUtils.getVersionCode(this.context)));
		this.params.put("platform", 1);
		this.params.put("device", "");
		// Client time is shifted by the shared static timeOffset, so any correction set there
		// applies to this request as well.
		this.params.put("times", System.currentTimeMillis() + timeOffset);
		this.params.put("channel", DeviceUtils.getChannelId(this.context));
		this.params.put("device2", "");
		this.params.put("pluginVersion", net.jaltador.small.h.b(net.jaltador.small.g.ANDROIDKTV));
		this.params.put("mid", "");
		this.params.put("usemkv", 1);
		this.params.put("cdfid", AppPreferences.getInstance().getCdfid());
		// encryptMapDefault returns a new map that replaces params, so every later put lands on
		// the encrypted map.
		this.params = LiveEncryptUtils.encryptMapDefault(this.params, url);
		// The signature is added after encryption, so it is computed over the encrypted fields and
		// is not encrypted itself.
		this.params.put("sign", CachePathUtil.signPostParams(this.params));
		// The entity is a UTF-8 form encoding of the signed map, and it is null if building it
		// throws.
		return buildEntity(this.params);
	}

	public interface ChangAppStartInitCallback extends
			ResponseListener<ChangAppStartInitInfo> {

	}

}
