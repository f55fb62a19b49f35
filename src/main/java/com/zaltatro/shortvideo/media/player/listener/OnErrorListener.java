package com.zaltatro.shortvideo.media.player.listener;

import com.zaltatro.shortvideo.media.player.EditPlayer;

/**
 * 编辑播放器出错（what, extra）；返回是否已处理。
 */
public interface OnErrorListener {
    boolean onError(EditPlayer player, int what, int extra);
}
