package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/**
 * 编辑播放器准备完成。
 */
public interface OnPreparedListener {
    void onPrepared(EditPlayer player);
}
