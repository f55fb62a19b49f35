package com.zaltatro.shortvideo.media.player;

/**
 * Told when a decoder's output frame format changes.
 */
public interface IFormatChangedCallback {
    void onFormatChanged(MediaInfo mediaInfo);
}
