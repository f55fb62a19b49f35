package com.zaltatro.ktv.android.live.enitity;

/**
 * 直播间的一种音效：按钮上和飘出动画里显示的图片。
 */
public class SoundEffect {
	private String imgShowUrl;

	public String getImgShowUrl() {
		return imgShowUrl;
	}
}
