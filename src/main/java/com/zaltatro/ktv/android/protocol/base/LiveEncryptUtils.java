/*
 * Replaces plain device identifiers inside request headers and parameter maps with encrypted
 * forms. A static initializer reads the device id, a secondary uuid and a cipher-encoded device
 * label once. loadConfig then reads remote config a single time to decide whether encryption is on
 * and which names to inspect. Each encrypt method calls loadConfig, returns its input untouched
 * when encryption is off, and otherwise rewrites matching entries in place. Matching prefers the
 * device id, then the secondary id, then the encoded label. Exceptions are printed, and the
 * possibly partly rewritten input is returned.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.text.TextUtils;

import com.zaltatro.android.app.config.AppConfigKey;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.config.MainConfigManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.prefs.SwitchConfig;
import com.zaltatro.common.utils.CommonUtils;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.StringCipher;

import java.util.Hashtable;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class LiveEncryptUtils {

	/**
	 * These are the default names to inspect; loadConfig may replace both arrays with the same
	 * configured list.
	 */
	public static String[] headIdKeys = new String[] { "uuid"};
	public static String[] postIdKeys = new String[] { "uuid", "device", "device2", "muuid",
			"mid", "imei", "compDevice", "device_id" };
	private static String deviceId;
	private static String deviceIdSecondary;
	private static String encodedDeviceKey;
	private static boolean encryptEnabled = true;
	private static boolean configLoaded = false;
	
	static {
		deviceId = AppPreferences.getInstance().getDeviceId(
				KGCommonApplication.getContext());

		deviceIdSecondary = AppPreferences.getInstance()
				.getUuid();

		String nameCode = CommonUtils.getDeviceLabel(KGCommonApplication.getContext());

		StringCipher cipher = new StringCipher();
		encodedDeviceKey = cipher.encrypt(nameCode, "utf-8");
	}

	private static synchronized void loadConfig() {
		if (configLoaded) {
			return;
		}
		// The flag is set before the config is read, so every later call returns at once.
		// synchronized makes concurrent first callers read the config only once.
		configLoaded = true;
		// 读取配置
		String headKeysConfig = MainConfigManager.getInstance().getString(
				AppConfigKey.idKeysConfig);
		encryptEnabled = MainConfigManager.getInstance().getBoolean(
				AppConfigKey.encryptEnabledConfig, true);
		// Keys come from a #-separated string: a#b gives {a, b} for both headers and post params.
		// A config of just # splits to an empty array, so the defaults stay.
		if (encryptEnabled && !TextUtils.isEmpty(headKeysConfig)) {
			String[] idKeys = headKeysConfig.split("#");
			if (idKeys != null && idKeys.length > 0) {
				headIdKeys = idKeys;
				postIdKeys = idKeys;
			}
		}
		// These debug-only logs print the active key lists and two further switches; they change
		// no state.
		if (LogUtils.isDebug()) {
			StringBuilder sb = new StringBuilder();
			sb.append("initConfig headIdKeys= ");
			for (String key : headIdKeys) {
				sb.append(", ").append(key);
			}
			LogUtils.info("LiveEncryptUtils", sb.toString());
		}
		if (LogUtils.isDebug()) {
			StringBuilder sb = new StringBuilder();
			sb.append("initConfig postIdKeys= ");
			for (String key : postIdKeys) {
				sb.append(", ").append(key);
			}
			LogUtils.info("LiveEncryptUtils", sb.toString());
		}
		if (LogUtils.isDebug()) {
			LogUtils.info("LiveEncryptUtils",
					"ktv encrypt open="
							+ MainConfigManager.getInstance().getBoolean(
									AppConfigKey.ktvEncryptOpenConfig, true));
		}
		if (LogUtils.isDebug()) {
			LogUtils.info("LiveEncryptUtils",
					"ktv encrypt H5 open="
							+ MainConfigManager.getInstance().getBoolean(
									AppConfigKey.h5EncryptOpenConfig, true));
		}
	}

	/**
	 * When encryption is on, the result is UrlEncryptUtils.getTertiaryDeviceId for the url and
	 * value is not used. value is returned only when encryption is off.
	 */
	public static String encryptParam(String url, String value) {
		loadConfig();
		
		if (!encryptEnabled) {
			return value;
		}
		return UrlEncryptUtils.getTertiaryDeviceId(url);
	}

	/**
	 * Returns the encrypted device id only when both the global flag and h5EncryptOpenConfig
	 * (default true) are on; otherwise it returns the url itself.
	 */
	public static String encryptForH5(String url) {
		loadConfig();
		
		if (!encryptEnabled) {
			return url;
		}
		boolean supportHeaderEncrypt = MainConfigManager.getInstance().getBoolean(
				AppConfigKey.h5EncryptOpenConfig, true);
		
		return supportHeaderEncrypt? DeviceUtils.getEncryptedDeviceId(): url;
	}
	
	/**
	 * Works like encryptForH5, but the second switch is looked up through
	 * SwitchConfig.isSharedEnabled for configType.
	 */
	public static String encryptByType(String url, int configType) {
		loadConfig();
		
		if (!encryptEnabled) {
			return url;
		}
		boolean supportHeaderEncrypt = SwitchConfig.isSharedEnabled(configType);
		return supportHeaderEncrypt? DeviceUtils.getEncryptedDeviceId(): url;
	}

	/**
	 * Reads liveEncryptSwitchConfig on every call, defaulting to true. It neither calls loadConfig
	 * nor reflects the cached encryptEnabled flag.
	 */
	public static boolean isEncryptEnabled() {
		return MainConfigManager.getInstance().getBoolean(
				AppConfigKey.liveEncryptSwitchConfig, true);
	}

	/**
	 * A null array or an empty url returns null even when encryption is off, because this check
	 * comes before the flag test. Otherwise the given array is modified in place and returned.
	 */
	public static Header[] encryptHeaders(Header[] headers, String url) {
		loadConfig();
		
		if (headers == null || TextUtils.isEmpty(url)) {
			return null;
		}
		
		if (!encryptEnabled) {
			return headers;
		}
		try {
			for (int i = 0; i < headers.length; i++) {
				final Header old = headers[i];
				// Example: with keys {uuid}, a uuid header whose value contains the device id
				// becomes a new uuid header carrying encryptParam(url, deviceId). The break stops
				// checking keys for this header once a key matched a non-empty value, even if
				// nothing was replaced.
				for (String key : headIdKeys) {
					if (key.equals(old.getName())) {
						String value = old.getValue();

						if (!TextUtils.isEmpty(value)) {

							String encryValue = null;
							if (value.contains(deviceId)) {
								encryValue = encryptParam(url, deviceId);
							} else if (!TextUtils.isEmpty(deviceIdSecondary)
									&& value.contains(deviceIdSecondary)) {
								encryValue = encryptParam(url,
										deviceIdSecondary);
							} else if (value.contains(encodedDeviceKey) && UrlEncryptUtils.isEncryptTertiary(url)) {
								encryValue = DeviceUtils.getEncryptedDeviceKey();
							}

							if (encryValue != null) {
								headers[i] = new BasicHeader(key, encryValue);
							}
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return headers;
	}

	/**
	 * Unlike the other variants, a null table returns before loadConfig runs. Only non-empty
	 * String values under the given keys are replaced; other value types are left as they are.
	 */
	public static Hashtable<String, Object> encryptHashtable(
			Hashtable<String, Object> params, String[] keys, String url) {
		if (params == null) {
			return null;
		}
		loadConfig();
		
		if (!encryptEnabled) {
			return params;
		}
		try {
			for (String key : keys) {
				if (params.containsKey(key)) {
					Object val = params.get(key);
					if (val instanceof String) {
						String strVal = (String) val;
						if (!TextUtils.isEmpty(strVal)) {
							String encryVal = null;

							if (strVal.contains(deviceId)) {
								encryVal = encryptParam(url, deviceId);
							} else if (!TextUtils.isEmpty(deviceIdSecondary)
									&& strVal.contains(deviceIdSecondary)) {
								encryVal = encryptParam(url, deviceIdSecondary);
							} else if (strVal.contains(encodedDeviceKey)&& UrlEncryptUtils.isEncryptTertiary(url)) {
								encryVal = DeviceUtils.getEncryptedDeviceKey();
							}

							if (encryVal != null) {
								params.put(key, encryVal);
							}

						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * encryptMap and encryptMapDefault both delegate with postIdKeys, so they behave the same.
	 */
	public static Map<String, Object> encryptMap(Map<String, Object> params, String url) {
		loadConfig();
		
		return encryptMapKeys(params, postIdKeys, url);
	}
	
	public static Map<String, Object> encryptMapDefault(Map<String, Object> params, String url) {
		loadConfig();
		
		return encryptMapKeys(params, postIdKeys, url);
	}
	
	/**
	 * Uses the same matching order as encryptHeaders, but every listed key present in the map is
	 * checked and replaced in place.
	 */
	public static Map<String, Object> encryptMapKeys(Map<String, Object> params, String[] keys, String url) {
		loadConfig();
		if (params == null) {
			return null;
		}
		
		if (!encryptEnabled) {
			return params;
		}
		try {
			for (String key : keys) {
				if (params.containsKey(key)) {
					Object val = params.get(key);
					if (val instanceof String) {
						String strVal = (String) val;
						if (!TextUtils.isEmpty(strVal)) {
							String encryVal = null;

							if (strVal.contains(deviceId)) {
								encryVal = encryptParam(url, deviceId);
							} else if (!TextUtils.isEmpty(deviceIdSecondary)&& strVal.contains(deviceIdSecondary)) {
								encryVal = encryptParam(url, deviceIdSecondary);
							} else if (strVal.contains(encodedDeviceKey)&& UrlEncryptUtils.isEncryptTertiary(url)) {
								encryVal = DeviceUtils.getEncryptedDeviceKey();
							}
							
							if (encryVal != null) {
								params.put(key, encryVal);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * This is the String-valued form of encryptMapKeys, with the same null, disabled and
	 * replacement rules.
	 */
	public static Map<String, String> encryptStringMap(Map<String, String> params, String[] keys, String url) {
		loadConfig();
		if (params == null) {
			return null;
		}
		
		if (!encryptEnabled) {
			return params;
		}
		try {
			for (String key : keys) {
				if (params.containsKey(key)) {
					String strVal = params.get(key);
					if (!TextUtils.isEmpty(strVal)) {
						String encryVal = null;

						if (strVal.contains(deviceId)) {
							encryVal = encryptParam(url, deviceId);
						} else if (!TextUtils.isEmpty(deviceIdSecondary)&& strVal.contains(deviceIdSecondary)) {
							encryVal = encryptParam(url, deviceIdSecondary);
						} else if (strVal.contains(encodedDeviceKey)&& UrlEncryptUtils.isEncryptTertiary(url)) {
							encryVal = DeviceUtils.getEncryptedDeviceKey();
						}
						
						if (encryVal != null) {
							params.put(key, encryVal);
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

}
