package com.zaltatro.android.audiobook.asset.core;

import com.zaltatro.android.netmusic.radio.item.RadioListItem;

/**
 * 资产页的头一行：正在播放第几条、播放状态与进度。
 */
public class PlayStatusItem extends RadioListItem {
    private int playingIndex;
    private int playState;
    private int playPosition;

    public int getPlayingIndex() {
        return playingIndex;
    }

    public void setPlayingIndex(int playingIndex) {
        this.playingIndex = playingIndex;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
