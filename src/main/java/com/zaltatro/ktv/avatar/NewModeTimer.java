package com.zaltatro.ktv.avatar;

/**
 * 宿主给 K 歌模块的功能入口：网页交互用的宿主模块
 */
public interface NewModeTimer {
    segmentStartMs getKGModule();
}
