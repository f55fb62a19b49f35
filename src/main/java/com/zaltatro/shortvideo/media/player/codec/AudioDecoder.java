package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.zaltatro.shortvideo.media.codec.FrameInfo;

import java.io.IOException;

/**
 * 音轨的解码器（MediaCodec）。seek 时不像视频那样解出首帧（见 MediaDecoder.seekTo）。
 * 给了 AudioPlayback 时，渲染一帧就是把它的 PCM 交给 AudioPlayback 播出。
 */
public class AudioDecoder extends MediaDecoder implements IDecoder {

    private AudioPlayback playback;
    private MediaFormat outputFormat;

    public AudioDecoder(MediaExtractor extractor, int trackIndex) throws IOException {
        super(extractor, trackIndex, DecoderFactory.TYPE_MEDIACODEC);
        outputFormat = extractor.getTrackFormat(trackIndex);
    }

    public AudioDecoder(MediaExtractor extractor, int trackIndex, AudioPlayback playback) throws IOException {
        this(extractor, trackIndex);
        this.playback = playback;
    }

    @Override
    protected void onOutputFormatChanged(MediaFormat format) {
        outputFormat = format;
    }

    @Override
    public void renderFrame(FrameInfo fi) {
        if (playback != null && fi != null && !fi.endOfStream && fi.data != null) {
            playback.write(fi.data, fi.ptsUs, outputFormat);
        }
        super.renderFrame(fi);
    }
}
