/*
 * Turns ad URLs into tracked URLs: it matches the URL's host against the configured companies by
 * domain suffix, optionally appends device and timestamp parameters, and stores the result with an
 * expiry through TrackStore. A single lazily created instance holds the AdConfig, parsed once in
 * the constructor. findMatchingCompany is the shared lookup behind isTanxUrl and processOriginUrl,
 * and getCompanyMonitorUrls applies the same suffix rule. Stored values take the "timestamp#url"
 * form that buildTimestampedValue writes and stripTimestamp reads back.
 */
package com.zaltatro.android.advertise.util;

import android.text.TextUtils;

import com.zaltatro.android.advertise.model.AdConfig;
import com.zaltatro.android.advertise.model.AppDownloadNotification;
import com.zaltatro.android.advertise.model.AppInfo2;
import com.zaltatro.common.utils.JsonCache;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.DeviceUtils;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdTrackManager {
	private static final String TAG = AdTrackManager.class.getSimpleName();
	/**
	 * Rebuilt on every appendTrackParams call and read only there.
	 */
	private Map<String, String> deviceParams;
	private AdConfig config;

	/**
	 * Volatile so the unlocked null check in getInstance sees a fully built object; createInstance
	 * checks again under the class lock so only one instance is created.
	 */
	private static volatile AdTrackManager instance;

	/**
	 * 获取AdTrackManager的实例
	 */
	public static AdTrackManager getInstance() {
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new AdTrackManager();
		}
	}

	private AdTrackManager() {
		// The cached "sdkConfig" string wins; the asset file is read only when the cache yields
		// null or empty text.
		String config = JsonCache.get(KGCommonApplication.getContext()).getAsString("sdkConfig");
		if(TextUtils.isEmpty(config)){
			config = DeviceUtils.readAssetText("adTrackConfig.json");
		}
		this.config = AdConfigParser.parse(config);
	}

	/**
	 * Returns the first company in config order whose domain is a suffix of the host, e.g. host
	 * "x.ads.example.com" matches domain "example.com"; null when the config or its list is absent
	 * or nothing matches.
	 */
	private AppDownloadNotification findMatchingCompany(String url) {
		String urlHost = TrackUrlBuilder.getHost(url);
		if(config == null || config.companies == null){
			return null;
		}
		for (AppDownloadNotification anAdnc : config.companies) {
			if (urlHost.endsWith(anAdnc.domain)) {
				return anAdnc;
			}else if(LogUtils.isDebug){
				LogUtils.verbose(TAG, "getMatchCompany no match:"+anAdnc.domain);
			}
		}
		return null;
	}
	
	/**
	 * Returns false for an empty URL, for no matching company, or for a company without a domain;
	 * otherwise the result depends only on whether the matched domain contains a fixed substring.
	 */
	public boolean isTanxUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		AppDownloadNotification matchingCompany = findMatchingCompany(url);
		if (matchingCompany == null || TextUtils.isEmpty(matchingCompany.domain)) {
			return false;
		}
		return matchingCompany.domain.contains("tanx.com");
	}

	/**
	 * Returns null and stores nothing when no company matches; otherwise it stores "end#url" under
	 * dbKey, with end computed by getEndTime from the same currentTime used in the appended
	 * parameters.
	 */
	public String processOriginUrl(String url, String dbKey, boolean appendDeviceInfo) {
        AppDownloadNotification matchingCompany = findMatchingCompany(url);
        if (matchingCompany == null) {
            return null;
        }

		if(LogUtils.isDebug)LogUtils.verbose(TAG, ""+"processOriginUrl["+appendDeviceInfo+";"+matchingCompany.domain+";"+url+"]");
		
        long currentTime = System.currentTimeMillis();
		if(appendDeviceInfo) {
			url = appendTrackParams(url, matchingCompany, currentTime);
		}

		long endTimestamp = TrackUrlBuilder.getEndTime(matchingCompany, currentTime);
		TrackStore.save(KGCommonApplication.getContext(), dbKey, buildTimestampedValue(url,endTimestamp), endTimestamp);
		
        if(LogUtils.isDebug) {
            Map<String, ?> data = TrackStore.getPreferences(KGCommonApplication.getContext(), dbKey).getAll();
            LogUtils.verbose(TAG, "processOriginUrl after.size[" + data.keySet().size() +"]");
        }
        
		return url;
	}
	/**
	 * First the enabled params' names go to splitUrl as names to ignore, and its "URL" entry
	 * becomes the base. Prefix and suffix stay empty there unless some param is enabled. Then each
	 * enabled param is appended as prefix+name+suffix+value: "TS" takes currentTime, "MUDS" takes
	 * a value formatted from null, and the rest take the device value under the param's key. E.g.
	 * prefix "&", name "t", suffix "=", time 123 gives "&t=123".
	 */
	private String appendTrackParams(String url, AppDownloadNotification matchingCompany, long currentTime) {
		       deviceParams = DeviceParams.buildDeviceParams(KGCommonApplication.getContext());
		       
		       String s = "";
		       StringBuilder sb = new StringBuilder();
		        List<String> ignoreParams = new ArrayList<String>();
		        String prefix = "";
		        String suffix = "";
		        for(AppInfo2 oi : matchingCompany.params) {
		            if(oi.enabled) {
		                ignoreParams.add(oi.name);
		                prefix = matchingCompany.prefix;
		                suffix = matchingCompany.suffix;
		            }
		        }

		        //解析原链接
		        final Map<String, String> map = TrackUrlBuilder.splitUrl(url,ignoreParams,prefix, suffix,s);
		        s = map.get("URL");

		        for(AppInfo2 oi : matchingCompany.params) {
		            if(oi.enabled) {
		                if("TS".equals(oi.key)) {
		                    sb.append(matchingCompany.prefix + oi.name + (matchingCompany.suffix != null ? matchingCompany.suffix : "") + currentTime);
		                } else if("MUDS".equals(oi.key)) {
		                    sb.append(matchingCompany.prefix + oi.name + (matchingCompany.suffix != null ? matchingCompany.suffix : "") + TrackUrlBuilder.formatValue(null, oi, matchingCompany));
		                } else {
		                    sb.append(matchingCompany.prefix + oi.name + (matchingCompany.suffix != null ? matchingCompany.suffix : "") + TrackUrlBuilder.formatValue(deviceParams.get(oi.key), oi, matchingCompany));
		                }
		            }
		        }
		        ignoreParams = new ArrayList<String>();
		        s = TrackUrlBuilder.rebuildUrl(s + sb.toString(),ignoreParams,prefix, suffix);
		        return s.trim();
		}
	
	public String getConfigId() {
		return config == null ? "":config.configId;
	}
	
	/**
	 * On the first suffix match, monitorUrls is split on commas, so "a,b" gives {"a","b"} and a
	 * value without commas gives a one-element array; the result is null when nothing matches.
	 */
	public String[] getCompanyMonitorUrls(String url){
		if(config == null || config.companies == null){
			return null;
		}
		String url1 = TrackUrlBuilder.getHost(url);
		for (AppDownloadNotification anAdnc : config.companies) {
			if (url1.endsWith(anAdnc.domain)) {
				if(anAdnc.monitorUrls.contains(",")){
					return anAdnc.monitorUrls.split(",");
				}else{
					return new String[]{anAdnc.monitorUrls};
				}
			}
		}
		return null;
	}
	
	public static String buildTimestampedValue(String url, long timestamp) {
		return timestamp + "#" + url;
	}

	public static String stripTimestamp(String value, long fallback) {
		String timestampStr = String.valueOf(fallback);
		if (!TextUtils.isEmpty(value) && value.startsWith(timestampStr)) {
			int timestampLength = timestampStr.length();
			return value.substring(timestampLength + 1);
		}
		return value;
	}
}
