/*
 * Answers whether the device's media codecs can handle a MIME type at a given profile and level.
 * The profile and level come either from explicit numbers or from the info read out of a media
 * file. isPathSupported reads the file's info and delegates to isProfileSupported. That method
 * asks findCodec for the first codec of the wanted direction and scans the profile levels that
 * codec advertises.
 */
package com.zaltatro.common.player.mv;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.zaltatro.common.player.kugouplayer.MediaInfo;
import com.zaltatro.common.utils.LogUtils;

public final class CodecSupport {
	@android.annotation.SuppressLint(value = {"NewApi"})
	private static MediaCodecInfo findCodec(final String type, boolean isEncoder) {
		int count = MediaCodecList.getCodecCount();
		for (int i = 0; i < count; i++) {
			MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
			if (info.isEncoder() == isEncoder) {
				String[] types = info.getSupportedTypes(); 
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(type)) {
						return info;
					}
				}
			}
		}

		return null;
	}

	@android.annotation.SuppressLint(value = {"NewApi"})
	public static boolean isProfileSupported(final String type, boolean isEncoder, int profile, int level) {
		// On SDK levels below 16 no query is made and every request counts as supported.
		if (android.os.Build.VERSION.SDK_INT < 16) {
			android.util.Log.d("===isSupport===","sdk is " + android.os.Build.VERSION.SDK_INT);
			return true;
		}

		try {
			// A null codec from findCodec makes this line throw, and the catch below turns that
			// into false.
			MediaCodecInfo.CodecProfileLevel[] profileLevels  = findCodec(type, isEncoder).getCapabilitiesForType(type).profileLevels; 
			for (int i = 0;i < profileLevels.length; i++) {
				android.util.Log.d("===isSupport===",
					"support profile: " + profileLevels[i].profile + " level:" + profileLevels[i].level);
				// The profile must match exactly, but any level up to the advertised one passes:
				// advertised level 512 accepts a requested 256 but not 1024.
				if (profileLevels[i].profile == profile && level <= profileLevels[i].level) {
					return true;
				}
			}
			return false;
		} catch (Exception ex) {
			android.util.Log.d("===isSupport===","Exception:" + ex);
			LogUtils.error(ex);
			return false;
		} catch (Throwable th) {
			return false;
		}
	}

	@android.annotation.SuppressLint(value = {"NewApi"})
	public static boolean isPathSupported(final String type, boolean isEncoder, String path) {
		if (path == null) {
			android.util.Log.e("===isSupport===","path is null ");
			return false;
		}

		// A file whose info cannot be read counts as unsupported.
		MediaInfo mediaInfo = MediaInfo.getMvMediaInfo(path);
		if (mediaInfo == null) {
			return false;
		}

		return isProfileSupported(type, isEncoder, mediaInfo.profile.intValue(), mediaInfo.level.intValue());
	}
}
