/*
 * Forwards debug, error and info messages to android.util.Log only while the public static isDebug
 * flag is true; it is false by default.
 */
package com.zaltatro.ktv.android.common.widget.songpoint.debug;

import android.util.Log;

/**
 * 调试工具
 */
public class Debug {

	public static boolean isDebug = false;
	/**
	 * 调试信息
	 * @param msg
	 */
	public static void d(String tag, String msg){
		if(isDebug){
			Log.d(tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if(isDebug){
			Log.e(tag, msg);
		}
	}
	
    public static void i(String tag, String msg){
    	if(isDebug){
			Log.i(tag, msg);
		}
    }
}
