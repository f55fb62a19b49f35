package com.zaltatro.common.base.ktvplayingbar;

/**
 * K歌作品迷你播放条：播放器状态变化时由播放逻辑通知
 */
public interface KtvPlayingBarInterface {

    void setPlaying();

    void setPaused();

    /**
     * @param resId 状态图标，0表示不显示
     */
    void setIcon(int resId);

    void onPlayListChanged(boolean isEmpty);

    /**
     * @param progress 播放进度，0到1
     */
    void setProgress(float progress);

    void updateSong(long opusId, String opusHash, String headUrl, String opusName);
}
