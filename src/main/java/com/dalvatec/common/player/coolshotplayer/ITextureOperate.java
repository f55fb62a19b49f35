package com.dalvatec.common.player.coolshotplayer;

import com.dalvatec.common.player.coolshotplayer.textureview.OnDurationListener;

/**
 * What a video view of the player offers its owner: the source, the controller that renders into
 * it, seeking, speed, sound and release.
 */
public interface ITextureOperate {

    void setDataSource(String path);

    void setController(PlayController controller);

    void release(boolean clearTargetState);

    long getPlayPosition();

    void setSpeedMode(PlayController.VIDEO_SPEED mode);

    void seek(long time, boolean resume);

    void setVideoDurationListener(OnDurationListener listener);

    void setNeedMute(boolean needMute);
}
