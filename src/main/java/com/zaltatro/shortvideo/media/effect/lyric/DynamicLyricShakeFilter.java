package com.zaltatro.shortvideo.media.effect.lyric;

import com.zaltatro.shortvideo.media.effect.MediaaEffectContext;
import com.zaltatro.shortvideo.media.effect.base.FilterCommon;

/**
 * 抖动歌词滤镜：与动态歌词滤镜相同地按 LyricLoad 的歌词行渲染，由引擎的抖动歌词滤镜
 * （FilterCommon.FILTER_TYPE_DYNAMIC_SHAKE_LYRIC）绘制；滤镜组按类型区分两者，参数也按此类型设置。
 */
public class DynamicLyricShakeFilter extends DynamicLyricFilter {

	public DynamicLyricShakeFilter(MediaaEffectContext context, LyricLoad lyricLoad) {
		super(context, lyricLoad);
		mFilterType = FilterCommon.FILTER_TYPE_DYNAMIC_SHAKE_LYRIC;
	}
}
