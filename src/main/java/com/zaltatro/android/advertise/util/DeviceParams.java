/*
 * Collects device and app identifiers into a map keyed by the upper-case names that config params
 * look up through their key.
 */
package com.zaltatro.android.advertise.util;

import android.content.Context;

import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class DeviceParams {
	public static Map<String, String> buildDeviceParams(Context context) {
		Map<String,String> deviceParams = new HashMap<String,String>();
		String mac = DeviceUtils.getMacAddress(false);
		// MAC is left out when unavailable; otherwise colons are removed and letters upper-cased,
		// so "aa:bb" becomes "AABB".
		if (mac != null) {
			deviceParams.put("MAC", mac.replaceAll(":", "").toUpperCase());
		}
		deviceParams.put("ANDROIDID", AppPreferences.getInstance().getAndroidId(context));
		deviceParams.put("OSVS", DeviceUtils.getOsVersion());
		deviceParams.put("TERM", DeviceUtils.getDeviceModel());
		// WIFI is "1" only when the network type equals "wifi" exactly.
		deviceParams.put("WIFI", NetworkUtils.getNetworkType(context).equals("wifi") ? "1" : "0");
		deviceParams.put("ANAME", DeviceUtils.getAppName(context));
		deviceParams.put("AKEY", context.getPackageName());
		deviceParams.put("OS", "0");
		deviceParams.put("IMEI", DeviceUtils.getImei(context));
		return deviceParams;
	}

}
