package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/**
 * 编辑播放器的信息事件（what, extra）；返回是否已处理。
 */
public interface OnInfoListener {
    boolean onInfo(EditPlayer player, int what, int extra);
}
