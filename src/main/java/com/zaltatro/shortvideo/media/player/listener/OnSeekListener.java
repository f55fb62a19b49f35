package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/**
 * 编辑播放器开始 seek。
 */
public interface OnSeekListener {
    void onSeek(EditPlayer player);
}
