package com.zaltatro.svplayer.media.effect;

/**
 * The music the SoClip effect follows: where it is (seconds) and whether it plays.
 */
public interface ISoClipAudioSource {
    float getCurrentPosition();

    boolean isPlaying();
}
