package com.zaltatro.common.playbackfees;

/**
 * 播放付费歌曲时由页面交给播放入口的付费处理方（页面的付费代理）。
 */
public interface FeeCallback {
}
