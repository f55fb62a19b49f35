/*
 * Bound service that hands the logged-in user's identity token to another app. initialize stores
 * the listener and reports status 2 when no user is logged in. It reports status 1 when the
 * package named in the JSON does not belong to the calling UID, then derives packageSign and
 * continues on a background executor. There, PackageHashRequest fetches a hash that must match the
 * caller's local signature. On a match, TokenRequest fetches a token and userName, userId and
 * token go back through onResult; the other failures become status codes.
 */
package com.zaltatro.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaltatro.android.common.handler.BaseResponseHandler;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.useraccount.entity.UserRequestPackage;
import com.zaltatro.common.useraccount.utils.DesUtil;
import com.zaltatro.common.useraccount.utils.Encryptor;
import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.common.userinfo.entity.UserData;
import com.zaltatro.common.utils.AppInfoUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class SSOService extends Service {
	/**
	 * These four fields are written by initialize and later read on the background thread and by
	 * the request classes. Each call overwrites them, so overlapping initialize calls share one
	 * set.
	 */
	private String appId;
	private String appKey;
	private String packageSign;
	private String packageName;

	/**
	 * Holds the most recent listener; notifyStatus and notifyResult do nothing while it is null.
	 */
	private SSOListener listener;
	
	private SSOServiceAidl.SSOServiceStub binder = new SSOServiceAidl.SSOServiceStub() {
		@Override
		public void shutdown() throws RemoteException {
			// Ends the entire process that hosts this service, not just this binding.
			System.exit(0);
		}
		
		@Override
		public void initialize(String json, SSOListener listener)
				throws RemoteException {
			// Stored before any check so that the early statuses below reach the caller.
			SSOService.this.listener = listener;
			if(!AppPreferences.getInstance().isLoggedIn()) {
				notifyStatus(2);
				return;
			}
			try {
				JSONObject obj = new JSONObject(json);
				
				packageName = obj.getString("packageName");
				// Must run here on the binder thread, because Binder.getCallingUid identifies the
				// caller only during the incoming transaction.
				if (!isCallingPackage(packageName)) {
					notifyStatus(1);
					return;
				}
				appId = obj.getString("appId");
				appKey = obj.getString("appKey");
				DesUtil des = new DesUtil();
				// The DES key is the first eight characters of HashUtil.hash(appKey) as UTF-8
				// bytes. Any exception in this block is swallowed, and execution still reaches the
				// background step with whatever fields were already set.
				packageSign = des.encrypt(packageName, HashUtil.hash(appKey).substring(0, 8).getBytes("UTF-8"));
				if (LogUtils.isDebug) {
					LogUtils.debug("--packageName--des-" + packageSign);
				}

			} catch (Exception e) {
			}

			// Network calls are moved off the binder thread, so initialize returns before
			// verification and the outcome arrives later through the listener.
			BackgroundExecutor.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					// 先验证包签名
					boolean validated = verifySignature(packageSign);
					if (validated) {
						fetchThirdToken();
					} else {
						notifyStatus(1);
					}
				}
			});
		}

	};

	/**
	 * Runs synchronously on the executor thread. Only status 1 counts as success; its data is
	 * parsed as JSON and userid and third_token are read with optString, so missing keys become
	 * empty strings. Any other status, a thrown request or a parse error is reported as status 0.
	 */
	private void fetchThirdToken() {
		SsoResponse response = new SsoResponse();
		TokenRequest request = new TokenRequest();
		SsoResponseHandler handler = new SsoResponseHandler();
		try {
			NetworkManager.getInstance().execute(request, handler);
			handler.getResponseData(response);

		} catch (Exception e) {
			LogUtils.error(e);
			response = null;
		}

		if (response != null) {
			int status = response.status;

			if (status == 1) {
				try {
					JSONObject obj = new JSONObject(response.data);
					JSONObject json = new JSONObject();
					json.put("userName", AppPreferences.getInstance().getUserName());
					json.put("userId", obj.optString("userid"));
					json.put("token", obj.optString("third_token"));
					notifyResult(json.toString());
				} catch (Exception e) {
					notifyStatus(0);
				}
			} else {
				notifyStatus(0);
			}

		} else {
			notifyStatus(0);
		}
	}
	
	/**
	 * Swallows every exception from the callback, whereas notifyResult catches and logs only
	 * RemoteException.
	 */
	void notifyStatus(int status) {
		if (listener == null) {
			return;
		}
		
		try {
			listener.onStatus(status);
		} catch (Exception e) {
		}
	}
	
	void notifyResult(String result) {
		if (listener == null) {
			return;
		}
		
		try {
			listener.onResult(result);
		} catch (RemoteException e) {
			LogUtils.error(e);
		}
	}

	/**
	 * A shared UID can map to several packages, so any single match accepts; a null package list
	 * or null name rejects.
	 */
	private boolean isCallingPackage(String packageName) {
		String[] packages = getPackageManager().getPackagesForUid(Binder.getCallingUid());
		if (packages != null && packageName != null) {
			for (String p : packages) {
				if (packageName.equals(p)) {
					return true;
				}
			}
		}
		return false;
	}

	/** 校验本地包签名与服务端返回的是否一致 */
	private boolean verifySignature(String packageSign) {
		// Starts false and turns true only for a status 1 response whose data equals the local
		// signature ignoring case; a null local signature never matches.
		boolean validated = false;

		// 本地签名按调用方的包名取 (原先拿加密后的 packageSign 当包名查, 永远查不到, 校验从不通过)
		String localSign = AppInfoUtils
				.getPackageSignature(getBaseContext(), packageName);
		if (LogUtils.isDebug) {
			LogUtils.debug("localSign: " + localSign);
		}
		SsoResponse response = new SsoResponse();
		PackageHashRequest request = new PackageHashRequest();
		SsoResponseHandler handler = new SsoResponseHandler();
		try {
			NetworkManager.getInstance().execute(request, handler);
			handler.getResponseData(response);

		} catch (Exception e) {
			LogUtils.error(e);
			response = null;
		}

		if (response != null) {
			int status = response.status;
			if (status == 1) {
				String onlineSign = response.data;
				if(LogUtils.isDebug) {
					LogUtils.debug("onlineSign: " + onlineSign);
				}
				if(onlineSign != null && onlineSign.equalsIgnoreCase(localSign)) {
					validated = true;
				}
			}
		} else {
			validated = false;
		}

		return validated;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Every bind, whatever its intent, gets this same stub; the cast always holds since the
		// stub extends Binder.
		return (IBinder) binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	public static class HashUtil {
		private static char HEX_DIGITS[] = {};
		
		/**
		 * Returns an empty string when digest creation or hashing throws, so callers never see the
		 * exception.
		 */
		public static String hash(String info) {
			String str = "";
			try {
				MessageDigest md = MessageDigest.getInstance("");
				md.update(info.getBytes());
				byte b[] = md.digest();
				str = toHex(b);
			} catch (Exception e) {

			}
			return str;
		}

		public static String toHex(byte[] bytes) {
			StringBuilder stringbuilder = new StringBuilder(2 * bytes.length);
			for (int i = 0; i < bytes.length; i++) {
				// The mask and unsigned shift keep the index in 0..15 even for negative bytes; for
				// example, byte -1 gives 0xf0 >>> 4 = 15 for the high nibble and 15 for the low
				// one.
				stringbuilder.append(HEX_DIGITS[(0xf0 & bytes[i]) >>> 4]);
				stringbuilder.append(HEX_DIGITS[bytes[i] & 0xf]);
			}
			return stringbuilder.toString();
		}
		
	}
	
	class SsoResponseHandler extends BaseResponseHandler {
		@Override
		public void getResponseData(Object obj) {
			SsoResponse response = (SsoResponse)obj;
			parseResponse(response);
		}
		
		/**
		 * Fills the response from the JSON in the inherited comeFrom string. If that string is
		 * empty the fields keep their defaults, so status stays 0 and callers treat it as failure.
		 * A parse error stops filling at the failing key, and data is set only when non-empty.
		 */
		public void parseResponse(SsoResponse response) {
			if(comeFrom != null && !TextUtils.isEmpty(comeFrom)) {
				try {
					JSONObject obj = new JSONObject(comeFrom);
					response.status = obj.getInt("status");
					response.errorCode = obj.getInt("error_code");
					String data = obj.optString("data");
					if(!TextUtils.isEmpty(data)) {
						response.data = obj.getString("data");
					}
				} catch (Exception e) {
				}
			}
			
		}
	}
	
	public class SsoResponse {
		public int status;
		public int errorCode;
		public String data;
	}
	
	class PackageHashRequest extends UserRequestPackage {
		@Override
		public String getRequestType() { 
			return "POST"; 
		}

		@Override
		public String getRequestModuleName() { 
			return "game";
		}

		@Override
		public String getUrl() {
			return "https://resource.service.music.example/v1/get_package_hash";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			// Sends the encrypted packageSign, not the plain package name, and returns null if the
			// entity cannot be built.
			requestParams.put("package_name", packageSign);
			try {
				return new StringEntity(JsonUtils.toJson(requestParams));
			} catch (UnsupportedEncodingException e) {
				LogUtils.error(e);
			}
			return null;
		}

		@Override
		public String getGetRequestParams() {
			return "";
		}
	}
	
	class TokenRequest extends UserRequestPackage {
		@Override
		public String getRequestType() { 
			return "POST"; 
		}

		@Override
		public String getRequestModuleName() { 
			return "User";
		}

		@Override
		public String getUrl() {
			return "https://token.user.music.example/v1/get_third_token";
		}

		@Override
		public HttpEntity getPostRequestEntity() {
			// requestParams gets the user id in the clear, plus the client time and user token as
			// JSON encrypted with the configured user key. appId and appKey are encrypted with the
			// same key under third_content; the whole map is then serialized as the body.
			UserData user = UserEnvironment.getUserData();
			requestParams.put("userid", user.userId);
			

			HashMap params = new HashMap();
			params.put("clienttime", clientTime);
			params.put("token", user.token);

			String data = JsonUtils.toJson(params);
			data = Encryptor.encrypt(data, MainConfigManager.getInstance().getString(ConfigKeys.USER_ENCRYPT_KEY));
			requestParams.put("", data);
			
			

			HashMap content = new HashMap();
			content.put("third_appid", appId);
			content.put("third_appkey", appKey);
			data = JsonUtils.toJson(content);

			data = Encryptor.encrypt(data, MainConfigManager.getInstance().getString(ConfigKeys.USER_ENCRYPT_KEY));
			requestParams.put("third_content", data);
			
			
			String json = JsonUtils.toJson(requestParams);
			try {
				StringEntity entity = new StringEntity(json);
				
				if (LogUtils.isDebug) {
					LogUtils.debug("json: " + json);
				}
				return entity;
			} catch (UnsupportedEncodingException e) {
				LogUtils.error(e);
			}
			
			return null;
		}

		@Override
		public String getGetRequestParams() {
			return "";
		}
	}

}
