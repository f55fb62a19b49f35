package com.zaltatro.common.base.maincontainer;

/**
 * 主界面中的视频开始或停止播放
 */
public class VideoPlayStateEvent {

    private final boolean playing;

    public VideoPlayStateEvent(boolean playing) {
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
