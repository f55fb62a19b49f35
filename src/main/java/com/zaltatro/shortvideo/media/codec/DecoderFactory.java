package com.zaltatro.shortvideo.media.codec;

/**
 * Makes the transcode job's video decoder. The project has only the FFmpeg (software) decoder of
 * this kind, so it is used whether or not hardware decoding was asked for.
 */
public class DecoderFactory {

    public static IDecoder createVideoDecoder(boolean useHardware) {
        return new SoftVideoDecoder();
    }
}
