package com.zaltatro.ktv.android.protocol.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.zaltatro.android.app.setting.SettingDelegate;
import com.zaltatro.common.R;
import com.zaltatro.common.apm.ApmDataEnum;
import com.zaltatro.common.apm.ApmDurationReporter;
import com.zaltatro.common.apm.ApmManager;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.config.ConfigKeys;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.FileUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;
import com.zaltatro.fanxing.util.HttpParamUtils;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.constant.ConfigUrls;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.framework.common.http.HttpConfig;
import com.zaltatro.ktv.framework.common.http.KtvHttpClient;
import com.zaltatro.ktv.framework.common.util.CachePathUtil;
import com.zaltatro.ktv.framework.common.util.CollectionUtils;
import com.zaltatro.ktv.framework.common.util.FormatUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseProtocol {
	private static int appVersion = 1;
	protected static File cacheDir;
	// 线程池
	protected final static ExecutorService executor = Executors
			.newCachedThreadPool();
	// 主线程的handler
	protected final static Handler mainHandler = new SafeHandler(
			Looper.getMainLooper());
	// 本地缓存,不要直接使用该对象
	private static DiskCache diskCache = null;

	protected KtvHttpClient httpClient = null;
	protected Context context = null;
	protected ResponseHandler<?> listener = null;
	// 有序
	protected volatile Map<String, Object> params = new ConcurrentSkipListMap<String, Object>();
	private TreeMap<String, Object> cachedParams = new TreeMap<String, Object>();
	protected String requestUrl;
	protected int errorCode; // 请求失败返回的错误码

	public BaseProtocol(Context ctx) {
		if (ctx == null) {
			ctx = KGCommonApplication.getContext();
		}
		context = ctx;
		HttpConfig.setOnlineEnv(ConfigUrls.isOnlineEnv());

		if (httpClient == null) {
			httpClient = new KtvHttpClient();
			httpClient.setTimeout(20000);
		}
		if (diskCache == null) {
			synchronized (BaseProtocol.class) {
				if (diskCache == null) {
					appVersion = CommonUtils.getVersionCode(ctx);
					cacheDir = StorageUtils.getFileInDir(ctx,
							"kugou_ktv_protocol", appVersion + "");
					if (cacheDir == null) {
						return;
					} else {
						if (!cacheDir.exists()) {
							if (cacheDir.getParentFile().exists())
								FileUtils.deleteFile(cacheDir.getParentFile().getPath());
							cacheDir.mkdirs();
						} else {
							if (cacheDir.isFile()) {
								FileUtils.deleteFile(cacheDir, 3);
							}
							cacheDir.mkdirs();
						}
						try {
							diskCache = DiskCache.open(cacheDir, appVersion,
									1024 * 1024 * 15);
						} catch (Exception e) {
							LogUtils.error(e);
						}
					}
				}
			}
		}
	}

	public void setListener(ResponseHandler<?> listener) {
		this.listener = listener;
	}

	@Deprecated
	protected void request2(ConfigKey key, String url,
			ResponseHandler<?> listener) {
		requestInternal(key, url, false, listener);
	}

	protected void request(ConfigKey key, String url,
			ResponseHandler<?> listener) {
		requestInternal(key, url, false, listener);
	}

	protected void request(ConfigKey key, String url,
			ResponseHandler<?> listener, ResponseListener callback) {
		requestWithCallback(key, url, listener, callback);
	}

	/** 只读缓存：按 key 读取本地缓存数据，读不到时以 ProtocolError.cache 回调 */
	protected void request(ConfigKey key) {
		request3(key);
	}

	protected void requestByKey(ConfigKey key) {
		request3(key);
	}

	private ResponseListener pageCallback;

	protected void requestWithCallback(ConfigKey key, String url,
			ResponseHandler<?> listener, ResponseListener callback) {
		pageCallback = callback;
		requestInternal(key, url, false, listener);
	}

	protected void requestInternal(final ConfigKey key, final String url,
			boolean execforce, ResponseHandler<?> listener) {
		this.configKey = key;
		if (listener != null) {
			this.listener = listener;
		}
		this.requestUrl = url.trim();
		if (checkRequest(requestUrl))
			return;
		this.cachedParams.clear();
		fillExtendParams();
		try {
			this.cachedParams.putAll(params);
		} catch (Exception e) {
			// 复制失败时再试一次
			this.cachedParams.putAll(params);
		}
		if (isAsync()) {
			executeAsync(key, requestUrl, execforce);
		} else {
			loadData(key, requestUrl, execforce);
		}
	}

	protected void fillExtendParams() {
		if (LogUtils.isDebug()) {
			LogUtils.debug("fillExtendParams");
		}
	}

	private boolean checkRequest(String url) {
		if (context == null) {
			LogUtils.debug("JsonBaseProtocol", "context is null "
					+ this.getClass().getCanonicalName());
			return true;
		}
		if (!NetworkUtils.isNetworkAvailable(context)) {
			onError(-11, context.getString(R.string.ktv_no_network),
					ProtocolError.client, 0);
			return true;
		}
		if (LogUtils.isDebug) {
			LogUtils.info("[request]: " + url);
		}
		if (!URLUtil.isValidUrl(url)) {
			onError(-13, "请求地址异常，试下重启APP", ProtocolError.client, 0);
			return true;
		}
		return false;
	}

	private void executeAsync(final ConfigKey key, final String url,
			final boolean execforce) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				loadData(key, url, execforce);
			}
		});
	}

	private void loadData(final ConfigKey key, final String url,
			boolean execforce) {
		final Map<String, Object> extraParams = getExtraParams();
		String cacheKey = null;
		if (execforce || needsCache()) {
			cacheKey = buildCacheKey(key.name, extraParams == null ? params : extraParams);
		}
		// 读缓存
		if (execforce) {
			loadFromCache(key, url, cacheKey);
		} else {
			// 发送请求
			sendRequest(key, url, cacheKey);
		}
		clearParams();
	}

	protected void loadFromCache(ConfigKey key, String url, final String cacheKey) {
		final DiskCache.CacheEntry entry = getCache(getCacheSubDir(), cacheKey);
		if (entry != null
				&& !TextUtils.isEmpty(entry.value)
				&& entry.lastModified > System.currentTimeMillis()
						- getCacheExpire()) {
			// 读缓存
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					onSuccess(entry.value, true);
				}
			});
		} else {
			sendRequest(key, url, cacheKey);
		}
	}

	protected void request3(ConfigKey key) {
		requestAsync(key, false, "");
	}

	protected void requestWithPage(ConfigKey key, ResponseListener callback) {
		pageCallback = callback;
		requestAsync(key, false, "");
	}

	private void requestWithKey(ConfigKey key, String msg) {
		requestAsync(key, false, msg);
	}

	/** 获取缓存数据 */
	protected String getCachedData(ConfigKey key) {
		this.configKey = key;
		final String cacheKey1 = buildCacheKey(key.name, params);
		String cacheKey = cacheKey1;
		if (params.isEmpty()) {
			cacheKey = buildCacheKey(key.name, cachedParams);
		}
		final DiskCache.CacheEntry entry = getCache(getCacheSubDir(), cacheKey);
		if (entry != null
				&& !TextUtils.isEmpty(entry.value)
				&& (getCacheExpire() == 0 || entry.lastModified > System
						.currentTimeMillis() - getCacheExpire())) {
			return entry.value;
		} else {
			return null;
		}
	}

	/** 加载缓存数据 */
	protected void requestAsync(final ConfigKey key, final boolean execforce,
			final String msg) {
		this.configKey = key;
		mainHandler.post(new Runnable() {
			@Override
			@SuppressLint("StaticFieldLeak")
			public void run() {
				new AsyncTask<Integer, Void, String>() {

					@Override
					protected String doInBackground(Integer... params) {
						String cacheKey = getCacheData(key);
						final DiskCache.CacheEntry entry = getCache(getCacheSubDir(),
								cacheKey);
						if (entry != null
								&& !TextUtils.isEmpty(entry.value)
								&& (execforce || getCacheExpire() == 0 || entry.lastModified > System
										.currentTimeMillis() - getCacheExpire()))
							return entry.value;
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						if (TextUtils.isEmpty(result)) {
							onError(-14, msg, ProtocolError.cache, 0);
						} else {
							onSuccess(result, true);
						}
					}

				}.execute(0);
			}
		});
	}

	/** 获取缓存数据的key */
	protected String getCacheData(ConfigKey key) {
		final String cacheKey1 = buildCacheKey(key.name, params);
		String cacheKey = cacheKey1;
		if (params.isEmpty()) {
			cacheKey = buildCacheKey(key.name, cachedParams);
		}
		return cacheKey;
	}

	private ConfigKey configKey;

	private void sendRequest(ConfigKey key, final String url,
			final String cacheKey) {
		if ("GET".equals(requestMethod)) {
			httpClient.setHeaders(getGetHeaders(url));
			httpClient.get(key, url, getPostParams(url),
					this.new ResponseCallback(cacheKey));
		} else if ("POST".equals(requestMethod)) {
			httpClient.setHeaders(getPostHeaders(url));
			httpClient.post(key, url, getPostBodyParams(url),
					buildRequestEntity(url), this.new ResponseCallback(cacheKey));
		} else {
			if (isCdnUrl(url)) {
				httpClient.setHeaders(getGetHeaders(url));
				httpClient.get(key, url, getPostParams(url),
						this.new ResponseCallback(cacheKey));
			} else {
				httpClient.setHeaders(getPostHeaders(url));
				httpClient.post(key, url, getPostBodyParams(url),
						buildRequestEntity(url), this.new ResponseCallback(cacheKey));
			}
		}
	}

	private String requestMethod;

	protected class ResponseCallback implements KtvHttpClient.HttpCallback {
		private String cacheKey;

		public ResponseCallback(String cacheKey) {
			super();
			this.cacheKey = cacheKey;
		}

		@Override
		public void onHttpResponse(int statusCode, Header[] headers, byte[] bytes) {
			if (LogUtils.isDebug) {
				LogUtils.info("[" + requestUrl + "][response statusCode]: "
						+ statusCode);
			}
			if (statusCode != 200 && statusCode != 206 || bytes == null
					|| bytes.length <= 0) {
				if (getApmEnum() != null)
					ApmManager
							.getInstance()
							.addParam(getApmEnum(), "para1", getApmParam());
				ApmDurationReporter.reportHttpError(getApmEnum(), getApmKey(), statusCode, isApmEnabled());
				if (hasSecondApm()) {
					ApmDurationReporter.reportHttpError(getApmEnum2(), getApmKey2(), statusCode, isApmEnabled2());
				}
				onError(-14, "status:" + statusCode, ProtocolError.server,
						statusCode);
			} else {
				parseResponse(bytes, cacheKey);
			}
		}

		@Override
		public void onHttpFailure(int statusCode, Header[] headers, String error) {

			if (LogUtils.isDebug) {
				LogUtils.info("[" + requestUrl + "][response fail]: " + "status: "
						+ statusCode + ", err: " + error);
			}
			errorCode = statusCode;
			reportApmError(statusCode);
			// 网络异常
			if (statusCode == 1000005 || statusCode == 1000006) {
				onError(-14, error, ProtocolError.network, statusCode);
				return;
			}
			onError(-14, error, ProtocolError.server, statusCode);
		}
	}

	protected Header[] getGetHeaders(String url) {
		return LiveEncryptUtils.encryptHeaders(getExtraHeaders(), url);
	}

	protected Header[] getPostHeaders(String url) {
		return LiveEncryptUtils.encryptHeaders(getCommonHeaders(), url);
	}

	protected Header[] getCommonHeaders() {
		Header[] headers = null;
		long userId = FormatUtil.getUserId();
		if (userId > 0) {
			headers = new Header[] { new BasicHeader("pid", userId + "") };
		} else {
			headers = new Header[0];
		}
		return headers;
	}

	protected Header[] getExtraHeaders() {
		return new Header[0];
	}

	protected boolean isAsync() {
		return true;
	}

	public void addParam(String key, Object value) {
		if (!TextUtils.isEmpty(key) && value != null) {
			params.put(key, value);
		}
	}

	public void putParam(String key, Object value) {
		addParam(key, value);
	}

	public void addParams(String key, Object value) {
		addParam(key, value);
	}

	public void addListParam(String key, List list) {
		if (!TextUtils.isEmpty(key) && !CollectionUtils.isEmpty(list)) {
			String joined = FormatUtil.join(list, String.valueOf('\u0007'));
			params.put(key, joined);
		}
	}

	protected void updateCacheData(final ConfigKey key, final String data) {
		configKey = key;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				putCache(getCacheSubDir(), buildCacheKey(key.name, params), data);
				clearParams();
			}
		});
	}

	protected void parseResponse(byte[] bytes, final String cacheKey) {
		try {
			String body = new String(bytes, "UTF-8");
			if (LogUtils.isDebug) {
				LogUtils.info("[" + requestUrl + "][response content]: " + body);
			}
			JSONObject json = new JSONObject(body);
			int code = getResponseCode(json);
			if (code == 0) {
				String data = json.getString("data");
				onSuccess(data, false);

				if (!TextUtils.isEmpty(cacheKey)) {
					// 空数据且不保留空结果时不写缓存
					if (("{}".equals(data) || isEmptyDataList())
							&& !keepEmptyResult()) {
						return;
					}
					if (shouldClearCacheDir()) {
						if (cacheDir != null) {
							FileUtils.deleteFile(cacheDir.getPath() + getCacheSubDir());

						}
					}
					putCache(getCacheSubDir(), cacheKey, data);
				}
			} else {
				String errorField = getErrorField(code);
				if (!TextUtils.isEmpty(errorField)) {
					onError(code, json.getString(errorField),
							ProtocolError.protocol, 0);
					return;
				}
				String msg = json.getString("msg");
				final HashSet errorSet = getErrorSet();
				if (errorSet == null || !errorSet.contains(code)) {
					if (getApmEnum() != null)
						ApmManager.getInstance().addParam(getApmEnum(),
								"para1", getApmParam());
					ApmDurationReporter.reportProtocolError(getApmEnum(), getApmKey(), code, isApmEnabled());
					if (hasSecondApm()) {
						ApmDurationReporter.reportProtocolError(getApmEnum2(), getApmKey2(), code, isApmEnabled2());
					}
				}
				onError(code, msg, ProtocolError.protocol, 0);
			}
		} catch (Exception e) {
			LogUtils.error(e);
			if (LogUtils.isDebug) {
				LogUtils.info("parse SMessage fail: " + e.getMessage());
			}
			onError(-15, "", ProtocolError.server, 0);
		} catch (OutOfMemoryError e) {
			onError(-15, "", ProtocolError.protocol, 0);
		}
	}

	protected int getResponseCode(JSONObject json) throws JSONException {
		int code = json.getInt("code");
		return code;
	}

	protected String getErrorField(int code) {
		return null;
	}

	protected HashSet getErrorSet() {
		return null;
	}

	protected boolean hasSecondApm() {
		return false;
	}

	protected ApmDataEnum getApmEnum() {
		return null;
	}

	protected String getApmKey() {
		return "00";
	}

	protected boolean isApmEnabled() {
		return true;
	}

	protected ApmDataEnum getApmEnum2() {
		return null;
	}

	protected String getApmKey2() {
		return "00";
	}

	protected boolean isApmEnabled2() {
		return true;
	}

	protected String getApmParam() {
		return "";
	}

	private void clearParams() {
		params.clear();
	}

	/**
	 * 生成用于数据缓存判断的KEY
	 */
	protected synchronized String buildCacheKey(String url,
			Map<String, Object> params) {
		String result;
		if (params == null || params.isEmpty()) {
			result = url + "@";
		} else {
			result = url + "@" + params.toString();
		}
		if (LogUtils.isDebug) {
			LogUtils.debug("cacheKey:" + result);
		}
		result = CachePathUtil.hashKey(result);
		return result;
	}

	private void onError(int errorCode, String msg, ProtocolError error,
			int statusCode) {
		if (listener == null) {
			return;
		}
		if (isSilentError() && error != ProtocolError.cache) {
			requestWithKey(configKey, msg);
			return;
		}
		if (TextUtils.isEmpty(msg)) {
			if (!UserEnvironment.isNetworkAllowed()) {
				msg = context.getString(R.string.ktv_only_wifi_connect_tips);
			} else {
				msg = "请求服务器失败，请重试一下吧";
			}
		}
		if (!isPageAlive()) {
			return;
		}
		if (listener.getStatusCode() == 0) {
			listener.onFailure(errorCode, msg, error);
		} else {
			listener.onFailureCode(errorCode, msg, error, statusCode);
		}
	}

	protected boolean isSilentError() {
		return false;
	}

	protected void onSuccess(String body, boolean cache) {
		if (listener != null && isPageAlive()) {
			listener.handleBody(body, cache);
		}
	}

	private boolean isPageAlive() {
		int cancelCallbackSwitch = MainConfigManager.getInstance().getInt(
				KtvConfigKeys.switchApiCancelCallback, 1);
		if (cancelCallbackSwitch != 1)
			return true;
		if (pageCallback != null) {
			Object obj = CommonUtils.getFieldValue(pageCallback, null, null);
			if (obj != null && obj instanceof KtvBaseFragment
					&& !((KtvBaseFragment) obj).isAlive()) {
				return false;
			}
		}
		return true;
	}

	protected boolean needsCache() {
		return false;
	}

	protected boolean keepEmptyResult() {
		return true;
	}

	protected boolean isEmptyDataList() {
		return false;
	}

	public void onProgress(ResponseListener callback, int now, int total) {

	}

	public void onProgressFailed(ResponseListener callback, int now,
			int total) {

	}

	protected long getCacheExpire() {
		return 7 * 24 * 3600 * 1000;
	}

	// 默认为false
	protected boolean shouldClearCacheDir() {
		return false;
	}

	protected HttpEntity buildRequestEntity(String url) {
		int appId = MainConfigManager.getInstance().getInt(
				ConfigKeys.appId); // appId
		String token = UserEnvironment.getToken(); // token
		String deviceId = AppPreferences.getInstance().getDeviceId();

		this.params.put("appid", appId);
		this.params.put("token", token);
		this.params.put("pid", FormatUtil.getUserId());
		this.params.put("version", String.valueOf(CommonUtils.getVersionCode(this.context)));
		this.params.put("platform", 1);
		this.params.put("device", deviceId);
		this.params.put("times", System.currentTimeMillis() + timeOffset);
		this.params.put("channel", DeviceUtils.getChannelId(this.context));
		this.params.put("device2", new StringCipher().encrypt(
				CommonUtils.getDevice2Label(this.context), "utf-8"));
		this.params.put("pluginVersion",
				net.jaltador.small.h.b(net.jaltador.small.g.ANDROIDKTV));
		this.params.put("mid", getMid());
		this.params.put("usemkv", 1);
		this.params.put("isteen", DeviceUtils.isTeenMode(this.context, (SettingDelegate) null, false) ? 1
				: 0);
		this.params.put("cdfid", AppPreferences.getInstance().getCdfid());
		this.params = LiveEncryptUtils.encryptMapDefault(this.params, url);
		this.params.put("sign", CachePathUtil.signPostParams(this.params));
		return buildEntity(this.params);
	}

	/**
	 * 获取mid
	 */
	protected String getMid() {
		return DeviceUtils.getDeviceId(context);
	}

	protected Map<String, Object> getExtraParams() {
		return null;
	}

	protected Hashtable<String, Object> getPostBodyParams(String url) {
		return null;
	}

	protected Hashtable<String, Object> getPostParams(String url) {
		int appId = MainConfigManager.getInstance().getInt(
				ConfigKeys.appId); // appId
		this.params.put("appid", appId);
		this.params.put("version", String.valueOf(CommonUtils.getVersionCode(this.context)));
		this.params.put("platform", 1);
		this.params.put("pluginVersion",
				net.jaltador.small.h.b(net.jaltador.small.g.ANDROIDKTV));
		this.params.put("channel", DeviceUtils.getChannelId(this.context));
		this.params.put("usemkv", 1);
		this.params.put("isteen", DeviceUtils.isTeenMode(this.context, (SettingDelegate) null, false) ? 1
				: 0);
		this.params = LiveEncryptUtils.encryptMap(this.params, url);
		this.params.put("sign", CachePathUtil.signGetParams(this.params));
		Hashtable<String, Object> posParams = new Hashtable<String, Object>();
		for (String key : this.params.keySet()) {
			posParams.put(key, String.valueOf(this.params.get(key)));
		}
		return posParams;
	}

	protected HttpEntity buildEntity(Map<String, Object> params) {
		if ((params != null) && (params.size() >= 0)) {
			HttpEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(
						HttpParamUtils.toNameValuePairs(params), "UTF-8");
			} catch (Exception e) {
				LogUtils.error(e);
			}
			return entity;
		}
		return null;
	}

	protected boolean isCdnUrl(String url) {
		return !TextUtils.isEmpty(url) && url.contains("/cdn/");
	}

	public static long timeOffset;

	protected String getCacheDir() {
		String result = configKey.name + "@";
		if (LogUtils.isDebug) {
			LogUtils.debug("cacheDirByConfigKey:" + result);
		}
		result = CachePathUtil
				.hashKey(result);
		return result;
	}

	private String getCacheSubDir() {
		return File.separator + getCacheDir();
	}

	public static DiskCache.CacheEntry getCache(String subDir, String key) {
		DiskCache cache = diskCache;
		if (cache == null) {
			return null;
		}
		return cache.get(subDir, key);
	}

	public static void putCache(String subDir, final String cacheKey,
			String data) {
		if (diskCache == null || TextUtils.isEmpty(data)) {
			return;
		}
		diskCache.put(subDir, cacheKey, data);
	}

	protected void clearCacheDir() {
		if (cacheDir == null) {
			return;
		}
		FileUtils.deleteFile(cacheDir.getPath() + getCacheSubDir());
	}

	protected void reportApmError(int errorCode) {
		if (errorCode == 1000404 || errorCode == 1000502
				|| errorCode == 1000302 || errorCode == 1000303
				|| errorCode == 1000304 || errorCode == 1000307
				|| errorCode == 1000400 || errorCode == 1000401
				|| errorCode == 1000403 || errorCode == 1000407
				|| errorCode == 1000503) {
			ApmDurationReporter.reportHttpError(getApmEnum(), getApmKey(),
					(errorCode - 1000000), isApmEnabled());
			if (hasSecondApm()) {
				ApmDurationReporter.reportHttpError(getApmEnum2(),
						getApmKey2(), (errorCode - 1000000), isApmEnabled2());
			}
		} else {
			ApmDurationReporter.reportNetworkError(getApmEnum(), getApmKey(),
					errorCode, isApmEnabled());
			if (hasSecondApm()) {
				ApmDurationReporter.reportNetworkError(getApmEnum2(),
						getApmKey2(), errorCode, isApmEnabled2());
			}
		}
	}

	public int getErrorCode() {
		return errorCode;
	}
}
