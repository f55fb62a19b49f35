package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/**
 * 编辑播放器播放到结尾。
 */
public interface OnCompletionListener {
    void onCompletion(EditPlayer player);
}
