package com.bykv.vk.component.ttvideo.mediakit.medialoader;

import android.util.Log;

public class MediaLog {
	public static int logFlags = 112;

	public MediaLog() {
	}

	public static String unscramble(String input) {
		char[] chars = input.toCharArray();
		int index = 0;

		// each character is XORed with its own index
		while (index < chars.length) {
			int position = index++;
			chars[position] = (char) (chars[position] ^ position);
		}

		return new String(chars);
	}

	public static final void log(String tag, String msg) {
		if ((logFlags >> 1 & 1) == 1) {
			Log.d("", String.format("", tag, msg));
		}
	}
}
