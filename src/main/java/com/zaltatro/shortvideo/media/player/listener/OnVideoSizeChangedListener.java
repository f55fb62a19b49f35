package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/**
 * 编辑播放器的视频宽高变化。
 */
public interface OnVideoSizeChangedListener {
    void onVideoSizeChanged(EditPlayer player, int width, int height);
}
