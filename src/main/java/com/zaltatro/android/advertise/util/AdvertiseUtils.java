/*
 * Static ad helpers: a holder for a deferred group jump, a URL opener, and a parser that turns an
 * ampersand-separated parameter string into a JSONObject whose last value is Base64-encoded JSON.
 */
package com.zaltatro.android.advertise.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.common.utils.startMs;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.framework.service.ipc.core.IpcDispatcher;

import org.json.JSONObject;

public class AdvertiseUtils {
	public static String sdnHost = "sdn.musicapp.example";
	public static String sdnBaseUrl = "http://sdn.musicapp.example/";
	
	/**
	 * These four fields form one pending jump, written together by jumpToKuqun while the IPC
	 * service is not connected; hasPendingJump marks them as valid.
	 */
	public static int jumpGroupId;		//将要跳转的群id
	public static int jumpType;		//将要跳转的类型
	public static String jumpSource;	//入口
	public static boolean hasPendingJump;	//是否有延后的跳转
	/**
	 * A null source defaults to a fixed label; when the service is connected, the call only logs.
	 */
	public static void jumpToKuqun(AbsBaseActivity currentFragment,int type,int groupId,String source){
		if(source==null)
			source = "闪屏";
		if(IpcDispatcher.isServiceConnected()){
			if(LogUtils.isDebug()){
				LogUtils.debug("jumplog AdvertiseUtils", "jumpToKuqun --- groupId:"+groupId);
			}
		}else{
			if(LogUtils.isDebug()){
				LogUtils.debug("jumplog AdvertiseUtils", "jumpToKuqun --- 缓存待service连接后再跳转:"+groupId);
			}
			jumpGroupId = groupId;
			jumpType = type;
			hasPendingJump = true;
			jumpSource = source;
		}
	}	
	
	/**
	 * Returns for an empty url; otherwise opens it with startMs.openWebPage whatever siteName is.
	 */
	public static void openAdUrl(Context context , AbsFrameworkFragment currentFragment , String url , Source source , String siteName) {
		if(TextUtils.isEmpty(url)){
			return;
		}
		if (TextUtils.equals(siteName, "fx_click_ting_splash_adsense")
				|| TextUtils.equals(siteName, "fx_click_ting_startsplash_adsense")) {
			startMs.openWebPage(context, url, source);
		}
		else {
			startMs.openWebPage(context, url, source);
		}
	}

	/**
	 * Each pair splits at its first '='. A pair without '=' throws in substring, and the outer
	 * catch returns null. Any failure decoding or parsing the last value also returns null, so the
	 * result is all or nothing. E.g. "a=1&p=<Base64 of {"x":2}>" gives {"a":"1","p":{"x":2}}; a
	 * repeated key keeps its later value.
	 */
	public static JSONObject parseParams(String URLParams) {
		if(TextUtils.isEmpty(URLParams))
			return null;
		try {
			JSONObject jsonObject = new JSONObject();
			String[] params = URLParams.split("&"); // 拆分param字段
			String[] keys = new String[params.length];
			String[] values = new String[params.length];
			for (int i = 0; i < params.length; i++) {
				int index = params[i].indexOf("=");
				keys[i] = params[i].substring(0, index);
				values[i] = params[i].substring(index + 1, params[i].length());

				try {
					// the last parameter carries a Base64-encoded JSON object
					if (i == params.length - 1) {
						values[i] = new String(Base64.decode(values[i].getBytes(), Base64.DEFAULT));
						if(LogUtils.isDebug)LogUtils.verbose("adlog", "params: " + values[i]);
						jsonObject.put(keys[i], new JSONObject(values[i]));
					} else {
						jsonObject.put(keys[i], values[i]);
					}

				} catch (Exception e) {
					e.printStackTrace();
					if(LogUtils.isDebug)LogUtils.verbose("adlog", "Exception: " + e.getMessage());
					return null;
				}
			}
			if(LogUtils.isDebug)LogUtils.verbose("adlog", "jsonObject: " + jsonObject.toString());
			return jsonObject;
		} catch (Exception e) {
			LogUtils.error(e);
		}
		return null;
	}
	
	public static String parseParamsToString(String URLParams) {
		JSONObject jsonObject = parseParams(URLParams);
		if (jsonObject != null) {
			return jsonObject.toString();
		}
		return null;
	}
	
}
