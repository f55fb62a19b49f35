package com.zaltatro.ktv.android.protocol.player;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.dto.sing.player.SLogin;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolError;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 唱歌玩家登录：用当前账号的 userId 与 token 换取玩家信息 (SLogin)。
 * 请求经 KtvHttpClient 以表单 POST 发往 KtvConfigKeys.userLoginV2 所配的地址，回答格式同其他协议：
 * {"code":0,"data":{"playerBase":{...},"isFirst":false,"province":""},"msg":""}。
 * 服务器拒绝 (code 不为 0) 时回调 onLoginFail；网络、服务器或解析失败时回调 onLoginFailWithReport，
 * 交由调用方上报。
 */
public class LoginRequest {

	/** 解析回答失败的错误码，与 ResponseHandler 的一致 */
	public static final int ERROR_PARSE = -15;
	/** 没有配置登录地址 */
	public static final int ERROR_NO_URL = -1;

	private final Context context;
	private String source;

	public LoginRequest(Context context) {
		this.context = context;
	}

	/**
	 * 发起登录的来源 (页面或操作名)，随请求一起发出
	 */
	public void setSource(String source) {
		this.source = source;
	}

	public void send(final LoginListener listener) {
		ConfigKey key = KtvConfigKeys.userLoginV2;
		String url = ConfigUrls.getApiUrl(key);
		if (TextUtils.isEmpty(url)) {
			if (listener != null) {
				listener.onLoginFailWithReport(ERROR_NO_URL, "no login url", ProtocolError.client,
						ProtocolError.client.ordinal());
			}
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", UserEnvironment.getUserId());
		params.put("token", UserEnvironment.getToken());
		params.put("device", AppPreferences.getInstance().getDeviceId(context));
		params.put("platform", 1);
		params.put("source", source == null ? "" : source);
		new KtvHttpClient().send(key, url, params, new KtvHttpClient.ResponseCallback() {
			@Override
			public void onSuccess(int statusCode, String response) {
				handleResponse(response, listener);
			}

			@Override
			public void onFailure(int statusCode, String error) {
				if (listener != null) {
					listener.onLoginFailWithReport(statusCode, error, ProtocolError.network,
							ProtocolError.network.ordinal());
				}
			}
		});
	}

	void handleResponse(String response, LoginListener listener) {
		if (listener == null) {
			return;
		}
		int code;
		String msg;
		SLogin login;
		try {
			JSONObject json = new JSONObject(response);
			code = json.getInt("code");
			msg = json.optString("msg");
			JSONObject data = json.optJSONObject("data");
			login = code == 0 && data != null ? new Gson().fromJson(data.toString(), SLogin.class) : null;
		} catch (Exception e) {
			LogUtils.error(e);
			listener.onLoginFailWithReport(ERROR_PARSE, "parse login fail: " + e.getMessage(),
					ProtocolError.server, ProtocolError.server.ordinal());
			return;
		}
		if (code == 0) {
			listener.onLoginSuccess(login);
		} else {
			listener.onLoginFail(code, msg, ProtocolError.protocol);
		}
	}

	public interface LoginListener {
		/** login 在回答没有 data 时为 null */
		void onLoginSuccess(SLogin login);

		void onLoginFail(int code, String message, ProtocolError errorType);

		/** 需要上报的失败；errorTypeCode 为 errorType 的序号，上报为错误类型 */
		void onLoginFailWithReport(int code, String message, ProtocolError errorType, int errorTypeCode);
	}
}
