package com.zaltatro.shortvideo.media.record;

/**
 * Told when a video encoder fails (code: what failed, e.g. 20 create, 21 encode).
 */
public interface IEncoderListener {
    void onError(int code);
}
