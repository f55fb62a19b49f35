/*
 * Static accessors returning the instances from ZegoKuqunPlayer and ZegoKtvPlayer.
 */
package com.zaltatro.android.zego;

import com.zaltatro.ktv.android.chorus.ZegoKtvPlayer;

public class ZegoModule
{
	/**
	 * ZegoService finds this method by its name through reflection, so renaming it makes initSdk
	 * report false.
	 */
	public static ZegoPlayerApi.ZegoPlayer getZegoPlayer()
	{
		return ZegoKuqunPlayer.getInstance();
	}
	public static ZegoKtvContract.ZegoRemoteInterface getZegoKtvPlayer()
	{
		return ZegoKtvPlayer.getInstance();
	}

}
