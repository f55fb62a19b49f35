/*
 * Receives log lines from native code through nativeLogCallback, decodes the tag and text as
 * UTF-8, and routes them by numeric level to MediaEffectLog. It also holds integer constant groups
 * for player errors, info events, play status, commands, speeds and general message types. Nothing
 * in this file reads those constants.
 */
package com.zaltatro.shortvideo.media.effect.log;

import android.util.Log;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;

import java.io.UnsupportedEncodingException;

/**
 * JNI调用Java类回调的实现类
 *
 */
@CalledByNative
public class MediaEffectNative {

	private static final String TAG = MediaEffectNative.class.getSimpleName();

	public static class KPlayerErrorType {
		public static final int KPLAYER_ERROR_CONNECT_FAILED = 3;
		public static final int KPLAYER_ERROR_NOSTREAM = 4;
		public static final int KPLAYER_ERROR_UNKNOWN = 5;
		public static final int KPLAYER_ERROR_CREATEPLAYER_FAILED = 8;
		public static final int KPLAYER_GETAUDIO_ERROR = 7;
		public static final int KPLAYER_ERROR_READ_FRAME_ERROR = 10;
		public static final int KPLAYER_ERROR_STREAMINFO_ERROR = 11;
		public static final int KPLAYER_ERROR_CREATE_HARDWARE_DECODE_ERROR = 20;
		public static final int KPLAYER_ERROR_HARDWARE_DECODE_EXCEPTION = 21;

	}

	public static final int SPEED_NORMAL = 0;
	public static final int SPEED_FOUR_TIMES = 1;
	public static final int SPEED_DOUBLE = 2;
	public static final int SPEED_HALF = 3;
	public static final int SPEED_QUARTER = 4;

	public static class GeneralMessageType {
		public static final int GENERAL_MESSAGE_TYPE_FACE_ERECOGNITION_DATA = 4;
		public static final int GENERAL_MESSAGE_TYPE_AUDIO_PITCH_DATA = 5;
		public static final int GENERAL_MESSAGE_TYPE_STUCK_DETAIL_DATA = 6;

	}

	public static class KPlayerInfoType {
		public final static int KPLAYER_INFO_AUDIO_BUFFERING_START = 0;
		public final static int KPLAYER_INFO_AUDIO_BUFFERING_END = 1;
		public final static int KPLAYER_INFO_VIDEO_BUFFERING_START = 2;
		public final static int KPLAYER_INFO_VIDEO_BUFFERING_END = 3;
		public final static int KPLAYER_INFO_VIDEO_STUCK_DATA = 4;
		public final static int KPLAYER_INFO_VIDEO_STUCK_DURATION = 5;
		public final static int KPLAYER_INFO_AUDIO_STUCK_TIME = 6;
		public final static int KPLAYER_INFO_VIDEO_STUCK_TIME = 7;
		public final static int KPLAYER_INFO_GENERAL_MESSAGE = 8;
		public final static int KPLAYER_INFO_LYRIC_MESSAGE = 9;
		public final static int KPLAYER_INFO_SCREEN_SHOT_DATA = 10;
	}

	public static class KPlayerPlayStatus {
		public final static int KPLAYER_STATUS_PREPARED = 2;
		public final static int KPLAYER_STATUS_PLAYING = 3;
		public final static int KPLAYER_STATUS_PAUSE = 4;
	}

	public static class KPlayerCommand {
		public final static int KPLAYER_CMD_PLAY_MUTE = 2;
		public final static int KPLAYER_CMD_PLAY_UNMUTE = 3;
	}

	@CalledByNative
	public static void nativeLogCallback(byte[] tag, int level, byte[] log) {
		// Starts as the class name and is kept when the native tag cannot be decoded, so a line is
		// still logged under some tag.
		String pTag = TAG;
		String pLog = null;
		String strTag;
		try {
			strTag = new String(tag, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getMessage());		
			// A null strTag signals the decode failure to the check below.
			strTag = null;
		}
		
		try {
			if (strTag != null)
				pTag = strTag;
			// Decoding the message sits inside the broad try, so any failure there or in the
			// logger is written straight to Android's log instead of propagating back to native
			// code.
			pLog = new String(log, "UTF-8");
			
			// 日志级别：<=2 verbose，<=3 debug，4 info，5 warning，6 error
			if (level <= 2) {
				// Only an upper bound is checked, so level 0 or a negative level is also logged as
				// verbose. An unmapped level such as 7 falls through to the final else.
				MediaEffectLog.v(pTag, pLog);
			} else if (level <= 3) {
				MediaEffectLog.d(pTag, pLog);
			} else if (level == 4) {
				MediaEffectLog.i(pTag, pLog);
			} else if (level == 5) {
				MediaEffectLog.w(pTag, pLog);
			} else if (level == 6) {
				MediaEffectLog.e(pTag, pLog);
			} else {
				// 其余级别按info打印
				MediaEffectLog.i(pTag, pLog);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

}
