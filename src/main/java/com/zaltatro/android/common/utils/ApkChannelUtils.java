package com.zaltatro.android.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

/**
 * 读取安装包中的渠道信息
 *
 */
public final class ApkChannelUtils {

	/**
	 * 获取渠道号
	 *
	 * @param context
	 * @param defVal
	 *            默认值
	 * @return 渠道号
	 */
	public static String getChannelOrDefault(Context context, String defVal) {
		// defVal is returned only when no channel info could be read.
		com.e.a.a.b_2 channelInfo = getChannelInfo(context);
		if (channelInfo == null) {
			return defVal;
		}
		return channelInfo.a();
	}

	/**
	 * 获取渠道信息
	 *
	 * @param context
	 * @return 渠道信息
	 */
	public static com.e.a.a.b_2 getChannelInfo(Context context) {

		// Returns null without touching the file when the APK path is unknown.
		String apkPath = getApkPath(context);
		if (TextUtils.isEmpty(apkPath)) {
			return null;
		}
		return com.e.a.a.c_2.a(new File(apkPath));
	}


	/**
	 * 获取渠道参数
	 *
	 * @param context
	 * @param key
	 * @return 返回渠道参数
	 */
	public static String getChannelValue(Context context, String key) {
		Map<String, String> map = getChannelMap(context);
		if (map == null) {
			return null;
		}

		// Null when the map can't be read or the key is absent.
		return map.get(key);
	}
	/**
	 * 获取渠道参数
	 *
	 * @param context
	 * @return 返回渠道参数集合
	 */
	public static Map<String, String> getChannelMap(Context context) {

		String apkPath = getApkPath(context);
		if (TextUtils.isEmpty(apkPath)) {
			return null;
		}
		return com.e.a.a.c_2.b(new File(apkPath));
	}

	/**
	 * 获取当前安装包的路径
	 *
	 * @param context
	 * @return 安装包的路径
	 */
	private static String getApkPath(Context context) {
		String apkPath = null;
		try {
			ApplicationInfo ai = context.getApplicationInfo();
			if (ai == null) {
				return null;
			}
			// sourceDir is the path of the installed base APK. Any Throwable while reading it is
			// ignored and leaves the path null.
			apkPath = ai.sourceDir;
		} catch (Throwable e) {
			// ignore
		}
		return apkPath;
	}

}
