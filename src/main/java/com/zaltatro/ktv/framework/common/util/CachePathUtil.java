package com.zaltatro.ktv.framework.common.util;

import com.zaltatro.common.network.NetworkParamsFactory;

import java.util.Map;
import java.util.TreeMap;

/**
 * 协议缓存的 key/目录名与请求参数签名.
 */
public class CachePathUtil {

	/**
	 * 微信绑定的签名盐（与服务端约定，代码里没有）：留空。微信登录是 stand-in，从不成功，用不到它。
	 */
	public static final String SIGN_SALT = "";

	/** 缓存 key 或目录名: 原文的 MD5 (小写十六进制), 可作文件名 */
	public static String hashKey(String key) {
		return NetworkParamsFactory.sign(key);
	}

	/** POST 参数签名: 按名字排序的 "名=值" 以 "&" 相连后的 MD5 */
	public static String signPostParams(Map<String, Object> params) {
		return NetworkParamsFactory.sign(sortedQuery(params));
	}

	/** GET 参数签名, 同 POST */
	public static String signGetParams(Map<String, Object> params) {
		return NetworkParamsFactory.sign(sortedQuery(params));
	}

	private static String sortedQuery(Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> e : new TreeMap<String, Object>(params).entrySet()) {
				if ("sign".equals(e.getKey())) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(e.getKey()).append('=').append(e.getValue());
			}
		}
		return sb.toString();
	}
}
