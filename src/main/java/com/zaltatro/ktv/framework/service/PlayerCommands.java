/*
 * Gives each playback command a named static method that forwards a fixed request code (1 and 4
 * through 15) and its arguments to the inherited sendRequest.
 */
package com.zaltatro.ktv.framework.service;

import android.os.Bundle;

import com.zaltatro.android.zego.ZegoKtvServiceUtil;

/**
 * Static shortcuts that send numbered commands through {@link ZegoKtvServiceUtil}.
 */
public class PlayerCommands extends ZegoKtvServiceUtil
{
	public static void seekToPosition(final long pos, final int target)
	{
		sendRequest(1, pos, target, null);
	}

	public static void setMuteState(boolean muted,final int onwhich)
	{
		// The boolean travels in the long slot, as 1 for muted and 0 for unmuted.
		sendRequest(4, muted ? 1 : 0, onwhich, null);
	}

	static void stopPlayback4()
	{
		sendRequest(5, 0, 0, null);
	}

	static void setSourcePath(final long id, String path) {
		sendRequest(6, id, 0, path);
	}

	/**
	 * Commands that carry a Bundle use the three-argument sendRequest overload, with 0 or the
	 * given id as the numeric argument.
	 */
	static void setPlayOptions(Bundle options) {
		sendRequest(7, 0, options);
	}

	static void setRecordOptions(Bundle options) {
		sendRequest(8, 0, options);
	}

	static void setPlayOptionsFor(long id, Bundle options) {
		sendRequest(9, id, options);
	}

	static void setEffectOptions(Bundle options) {
		sendRequest(10, 0, options);
	}

	static void setEffectOptionsFor(long id, Bundle options) {
		sendRequest(11, id, options);
	}

	static void pausePlayback2() {
		sendRequest(12, 0, null);
	}

	public static void resumePlayback3() {
		sendRequest(13,0,0,null);
	}

	public static void skipNext() {
		sendRequest(14, 0, 0, null);
	}

	public static void skipPrevious() {
		sendRequest(15, 0, 0, null);
	}
}
