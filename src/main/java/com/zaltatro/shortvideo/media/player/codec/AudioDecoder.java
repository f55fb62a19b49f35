package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;

import java.io.IOException;

/**
 * 音轨的解码器（MediaCodec）。seek 时不像视频那样解出首帧（见 MediaDecoder.seekTo）。
 */
public class AudioDecoder extends MediaDecoder {

    public AudioDecoder(MediaExtractor extractor, int trackIndex) throws IOException {
        super(extractor, trackIndex, DecoderFactory.TYPE_MEDIACODEC);
    }
}
