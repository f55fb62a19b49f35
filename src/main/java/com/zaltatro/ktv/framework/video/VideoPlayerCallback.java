package com.zaltatro.ktv.framework.video;

import android.net.Uri;

/**
 * What an {@link EasyVideoPlayer} reports to its page: the player's states, the buffered share of
 * a stream, a playback error, and the user's retry, submit and close.
 */
public interface VideoPlayerCallback {

    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onStopped(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    /** percent of the stream buffered, 0..100 */
    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    /** the user asked to play the source again after an error */
    void onRetry(EasyVideoPlayer player, Uri source);

    /** the user accepted the video */
    void onSubmit(EasyVideoPlayer player, Uri source);

    /** the user closed the player */
    void onClose();
}
