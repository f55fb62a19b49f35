/*
 * Value holder for the lyric filter's show mode, timestamp offset and visibility flag. It defaults
 * to mode 0, offset 0 and hidden, and copyValueFrom copies all three fields from another instance.
 */
package com.zaltatro.shortvideo.media.effect.lyric;

import com.zaltatro.shortvideo.media.effect.BaseParam;

/**
 * 歌词滤镜参数类
 * 
 */
public class DynamicLyricParam extends BaseParam {
	public int mLyricShowMode;
	public long mLyricOffsetPts;
	public boolean mLyricIsShow;

	public DynamicLyricParam() {
		super();
		mLyricShowMode = 0;
		mLyricOffsetPts = 0;
		mLyricIsShow = false;
	}
	
	public void copyValueFrom(DynamicLyricParam param) {
		mLyricShowMode = param.mLyricShowMode;
		mLyricOffsetPts = param.mLyricOffsetPts;
		mLyricIsShow = param.mLyricIsShow;
	}
}
