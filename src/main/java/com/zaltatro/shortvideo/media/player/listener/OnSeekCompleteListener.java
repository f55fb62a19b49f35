package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/**
 * 编辑播放器 seek 完成。
 */
public interface OnSeekCompleteListener {
    void onSeekComplete(EditPlayer player);
}
