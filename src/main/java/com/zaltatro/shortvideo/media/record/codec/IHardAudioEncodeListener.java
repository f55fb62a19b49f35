package com.zaltatro.shortvideo.media.record.codec;

/**
 * Listener an audio encoder is given for its encoded output.
 */
public interface IHardAudioEncodeListener {
}
