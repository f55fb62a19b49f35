package com.zaltatro.svplayer.api;

import com.zaltatro.svplayer.IVideoPlayer;

/**
 * Events of the short-video player view (SVPlayerView.setPlayerListener).
 */
public interface IMediaPlayerListener {
    void onPrepared(IVideoPlayer mp);

    void onFirstFrameDemux(IVideoPlayer mp);

    void onFirstFrameRender(IVideoPlayer mp);

    void onInfo(IVideoPlayer mp, int what, int extra);

    void onSeekComplete(IVideoPlayer mp);

    void onStopped(IVideoPlayer mp);

    void onBufferingStart(IVideoPlayer mp, int mixTimeMs, int state);

    void onBufferingEnd(IVideoPlayer mp, int mixTimeMs);

    void onBufferingUpdate(IVideoPlayer mp, int percent);

    void onCompletion(IVideoPlayer mp);

    boolean onError(IVideoPlayer mp, int what, int extra);
}
