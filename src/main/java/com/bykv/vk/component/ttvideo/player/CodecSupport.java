package com.bykv.vk.component.ttvideo.player;

import android.os.Build;

public class CodecSupport {

	/**
	 * 格式列表
	 */
	private static final int[] formats = {};

	private static boolean loaded = false;

	private static boolean enabled = false;

	/**
	 * 获取格式数量
	 * 
	 * @return 格式数量
	 */
	public static int getFormatCount() {
		return formats.length;
	}

	/**
	 * 复制格式列表
	 * 
	 * @param formatsArray 输出数组
	 * @return 格式数量
	 */
	public static int copyFormats(int[] formatsArray) {
		// 计算实际格式数量
		int count = formats.length;
		
		// 根据 Android 版本调整格式数量
		if (Build.VERSION.SDK_INT >= 23) {
			count -= 3;
		} else if (Build.VERSION.SDK_INT >= 21) {
			count -= 5;
		} else {
			count -= 9;
		}
		count = Math.max(count, 0);

		// 复制格式
		for (int i = 0; i < count; i++) {
			formatsArray[i] = formats[i];
		}

		return count;
	}
}
