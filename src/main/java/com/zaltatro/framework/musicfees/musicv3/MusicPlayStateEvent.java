package com.zaltatro.framework.musicfees.musicv3;

import com.zaltatro.framework.service.util.PlaybackServiceUtil;

/**
 * 播放状态变化：是否在播（播放条随之显示），以及当前是否为试听片段。
 */
public class MusicPlayStateEvent {

    private final boolean playing;
    private final boolean listenPart;

    public MusicPlayStateEvent(boolean playing) {
        this.playing = playing;
        this.listenPart = PlaybackServiceUtil.isPlayingListenPart();
    }

    /** 在播时播放条显示。 */
    public boolean isShown() {
        return playing;
    }

    public boolean isListenPart() {
        return listenPart;
    }
}
