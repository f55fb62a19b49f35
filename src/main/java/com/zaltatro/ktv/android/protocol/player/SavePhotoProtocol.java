/*
 * Posts a signed JSON body to the URL configured under ucenterDelPhotosUrl and reports the
 * server's status through SavePhotoCallback. The body is a Hashtable serialized by Gson holding
 * user, photo and device fields, a seconds-based clienttime, a key from ClientSignUtils, and a
 * field p holding encrypted JSON with the user token and a digest of the photo and pid. The reply
 * counts as success only when its status field is 1. Every failure, including a missing URL, an
 * empty or unparsable body, another status or a transport error, goes through notifyError with an
 * error code, 0 when none is known.
 */
package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.ConfigValues;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkConfig;
import com.zaltatro.common.useraccount.utils.ClientSignUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvUrlConfigKeys;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.protocol.base.BaseProtocol;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient.BinaryResponseCallback;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SavePhotoProtocol extends BaseProtocol {

	public SavePhotoProtocol(Context context) {
		super(context);
	}

	public void savePhoto(long userId, String photo, long pid, int source,
			long addtime, SavePhotoCallback callback) {
		// The token is read from the current user data and goes only inside the encrypted p field,
		// never as a plain parameter.
		String token = UserEnvironment.getUserData().token;
		String cloudVersion = ConfigValues.getInstance().getStringSetting();
		int appid = (int) ConfigValues.getInstance().getVersionNumber();
		int clientver = DeviceUtils.getVersionCode(KGCommonApplication.getContext());
		String mid = DeviceUtils.getDeviceId(KGCommonApplication.getContext());
		// Seconds since the epoch, cast to int; this same value feeds both the clienttime field
		// and the key below, so they must stay in step.
		int clienttime = (int) (System.currentTimeMillis() / 1000);
		Hashtable<String, Object> param = new Hashtable<String, Object>();
		// userid is taken from GlobalUser.getUserId(), not from the userId argument.
		param.put("userid", GlobalUser.getUserId());
		param.put("photo", photo);
		param.put("pid", pid);
		param.put("source", source);
		param.put("addtime", addtime);
		param.put("appid", appid);
		param.put("clienttime", clienttime);
		param.put("clientver", clientver);
		param.put("mid", mid);
		// The key is derived from appid, the cloud version string, clientver and clienttime as
		// text, all of which are also sent in the body.
		String key = ClientSignUtils.getSignKey(appid, cloudVersion, clientver,
				clienttime + "");
		// Starts empty so p is still present in the body, as an empty string, if building or
		// encrypting the payload throws.
		String js = "";
		param.put("key", key);
		try {
			JSONObject data = new JSONObject();
			// Photo is lowercased before pid is appended. Example: photo "A.jpg" with pid 7 gives
			// "a.jpg7" before StringCipher.encrypt. A null photo throws here, is caught below and
			// leaves p empty.
			String temp = photo.toLowerCase() + pid;
			data.put("token", token);
			data.put("md5", StringCipher.encrypt(temp));
			// The inner JSON is encrypted with the key stored under accountEncryptKey in the main
			// config.
			js = com.zaltatro.common.useraccount.utils.Encryptor.encrypt(data.toString(),
					MainConfigManager.getInstance()
							.getString(ConfigKeys.accountEncryptKey));
			putParam("p", (Object) js);
		} catch (Exception e1) {
			if (LogUtils.isDebug())
				LogUtils.error(e1);
		}
		param.put("p", js);
		// Gson turns the whole parameter table, p included, into the single JSON request body.
		String msgBody = new Gson().toJson(param);
		StringEntity entity = null;
		try {
			entity = new StringEntity(msgBody, "UTF-8");
		} catch (java.nio.charset.UnsupportedCharsetException e) {
			LogUtils.error(e);
		}

		ConfigKey configKey = KtvUrlConfigKeys.ucenterDelPhotosUrl;
		String url = ConfigUrls.getConfigValue(configKey);
		// An unset URL fails fast as a client error before any network work.
		if (TextUtils.isEmpty(url)) {
			notifyError(callback, "请求地址有误", ProtocolError.client, 0);
			return;
		}
		// The shared client is switched to BODY mode before posting so the entity is sent as the
		// request body.
		httpClient.setRequestMode(NetworkConfig.RequestMode.BODY);
		httpClient.post(configKey, url, entity, new BinaryResponseCallback() {

			@Override
			public void onSuccess(int statusCode, Header[] header, byte[] body) {

				if (callback == null)
					return;
				// A null body is reported with the fixed failure message and code 0.
				if (body == null) {
					notifyError(callback, "删除照片失败",
							ProtocolError.server, 0);
					return;
				}
				String resultString = null;
				String msg = "删除照片失败";
				try {
					resultString = new String(body, "utf-8");
					if (TextUtils.isEmpty(resultString)) {
						notifyError(callback, msg, ProtocolError.server, 0);
						return;
					}
					JSONObject data = new JSONObject(resultString);
					// getInt throws when status is missing, which the catch below turns into code
					// 0; optInt gives 0 when error_code is absent. Example: status 0 with
					// error_code 20017 calls onError with 20017.
					int ret = data.getInt("status");
					int errCode = data.optInt("error_code");
					if (ret == 1) {
						callback.onSuccess(ret);
					} else {
						notifyError(callback, msg, ProtocolError.server,
								errCode);
					}
				} catch (Exception e) {
					LogUtils.error(e);
					notifyError(callback, msg, ProtocolError.server, 0);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String errorMessage) {
				// Transport failures pass the client's message through, with code 0.
				String msg = errorMessage;
				notifyError(callback, msg, ProtocolError.server, 0);
			}
		});
	}

	/**
	 * Null-safe route shared by every error path, carrying a numeric server code besides the
	 * message.
	 */
	private void notifyError(SavePhotoCallback callback, String errMsgString,
			ProtocolError protocolError, int errCode) {
		if (callback != null) {
			callback.onError(errMsgString, protocolError, errCode);
		}
	}

	/**
	 * Unlike the ResponseListener-based callbacks, this one receives only the numeric status on
	 * success.
	 */
	public interface SavePhotoCallback {
		public void onSuccess(int status);

		public void onError(String errMsg, ProtocolError protocolError,
				int errCode);
	}

}
