package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import com.zaltatro.fanxing.util.UrlCodec;

public class UrlParamUtils {
	/**
	 * 获取参数值
	 * @param url 整个Url
	 * @param key 待获取的参数Key值
	 * @return 获取参数Key值对应的value
	 */
	public static String getUrlParam(String url, String key) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
			return "";
		}
		
		//去掉问号及其之前的部分
		int queryStart = url.indexOf('?');
		if (queryStart >= 0) {
			url = url.substring(queryStart + 1);
		}
		// The url is split before decoding, and only the matched value is decoded, so an encoded
		// '&' or '=' inside a value stays part of that value.
		String[] params = url.split("&");
		if (params == null || params.length < 1) {
			return "";
		}
		String prefix = key + "=";
		for (String param : params) {
			if (TextUtils.isEmpty(param)) {
				continue;
			}
			// The first matching piece wins.
			if (param.startsWith(prefix)) {
				return UrlCodec.decode(param.substring(prefix.length()));
			}
		}//end for
		return "";
	}//end getUrlParam())
}
