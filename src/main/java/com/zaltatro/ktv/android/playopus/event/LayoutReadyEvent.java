package com.zaltatro.ktv.android.playopus.event;

/**
 * 作品播放页的播放区与打赏区布局好了（各自为 true 时）。
 */
public class LayoutReadyEvent {

    private final boolean playReady;
    private final boolean rewardReady;

    public LayoutReadyEvent(boolean playReady, boolean rewardReady) {
        this.playReady = playReady;
        this.rewardReady = rewardReady;
    }

    public boolean isPlayReady() {
        return playReady;
    }

    public boolean isRewardReady() {
        return rewardReady;
    }
}
