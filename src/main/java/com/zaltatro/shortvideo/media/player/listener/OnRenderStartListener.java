package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/**
 * 编辑播放器渲染出第一帧。
 */
public interface OnRenderStartListener {
    void onRenderStart(EditPlayer player);
}
