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
		
		//对url进行解码
		url = UrlCodec.decode(url);
		// The whole url is decoded before splitting, so an encoded '&' or '=' inside a value also
		// splits. For "x?a=1&b=2", key "b" gives "2" but "a" gives "", because the first piece is
		// "x?a=1".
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
				return param.substring(prefix.length());
			}
		}//end for
		return "";
	}//end getUrlParam())
}
