/*
 * Static logging relay. Each level method hands its tag and message to the single registered
 * IMediaEffectLog, and drops them silently while none is registered.
 */
package com.zaltatro.shortvideo.media.effect.log;

/**
 * 
 * 日志接口的代理类，各模块的日志集中在一个渠道打印出来，通过registerLogger设置对应的IMediaEffectLog实现类即可统一管理
 *
 */
public class MediaEffectLog {
    public static boolean isDebug = true;
	private static IMediaEffectLog mLogger = null;
	public static void registerLogger(Object logger) {
		// The cast throws ClassCastException for an object that is not an IMediaEffectLog. A null
		// argument is accepted and turns logging off.
		mLogger = (IMediaEffectLog) logger;
	}
	
	public static void e(String tag, String msg) {
		if (mLogger != null) {
			mLogger.e(tag, msg);

		}
	}
	
	public static void d(String tag, String msg) {
		if (mLogger != null) {
			mLogger.d(tag, msg);
		}
	}
	
	public static void i(String tag, String msg) {
		if (mLogger != null) {
			mLogger.i(tag, msg);
		}
	}
	
	public static void w(String tag, String msg) {
		if (mLogger != null) {
			mLogger.w(tag, msg);
		}
	}
	
	public static void v(String tag, String msg) {
		if (mLogger != null) {
			mLogger.v(tag, msg);
		}
	}
}
