package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import com.zaltatro.shortvideo.media.mediacodec.ICodec;
import com.zaltatro.shortvideo.media.player.IFormatChangedCallback;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 按类型建编辑播放器的解码器：TYPE_MEDIACODEC（0，VideoDecoder 与 AudioDecoder 用的）是系统的
 * MediaCodec；其他类型的视频用 FFmpeg 软解（FfmpegVideoDecoderWrapper），音频总是 MediaCodec。
 */
public class DecoderFactory {

    public static final int TYPE_MEDIACODEC = 0;

    /** 视频是否用 MediaCodec 硬解（false 时视频都走 FFmpeg 软解）；音频没有软解，总是 MediaCodec。 */
    private static volatile boolean useMediacodecForVideo = true;
    private static volatile boolean useMediacodecForAudio = true;

    public static void setUseMediacodecForVideo(boolean flag) {
        useMediacodecForVideo = flag;
    }

    public static void setUseMediacodecForAudio(boolean flag) {
        useMediacodecForAudio = flag;
    }

    public static ICodec createDecoderByType(String mime, int decoderType) throws IOException {
        if ((decoderType != TYPE_MEDIACODEC || !useMediacodecForVideo) && mime != null && mime.startsWith("video/")) {
            return new FfmpegVideoDecoderWrapper();
        }
        return new MediaCodecDecoder(MediaCodec.createDecoderByType(mime));
    }

    /** 系统 MediaCodec 的 ICodec；格式变化由 dequeueOutputBuffer 的 INFO_OUTPUT_FORMAT_CHANGED 报出 */
    private static class MediaCodecDecoder implements ICodec {
        private final MediaCodec codec;

        MediaCodecDecoder(MediaCodec codec) {
            this.codec = codec;
        }

        @Override
        public void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
            codec.configure(format, surface, crypto, flags);
        }

        @Override
        public void start() {
            codec.start();
        }

        @Override
        public void stop() {
            codec.stop();
        }

        @Override
        public void release() {
            codec.release();
        }

        @Override
        public void flush() {
            codec.flush();
        }

        @Override
        public ByteBuffer[] getInputBuffers() {
            return codec.getInputBuffers();
        }

        @Override
        public ByteBuffer[] getOutputBuffers() {
            return codec.getOutputBuffers();
        }

        @Override
        public ByteBuffer getInputBuffer(int index) {
            return codec.getInputBuffer(index);
        }

        @Override
        public ByteBuffer getOutputBuffer(int index) {
            return codec.getOutputBuffer(index);
        }

        @Override
        public int dequeueInputBuffer(long timeoutUs) {
            return codec.dequeueInputBuffer(timeoutUs);
        }

        @Override
        public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
            codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
        }

        @Override
        public int dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
            return codec.dequeueOutputBuffer(info, timeoutUs);
        }

        @Override
        public MediaFormat getOutputFormat() {
            return codec.getOutputFormat();
        }

        @Override
        public void releaseOutputBuffer(int index, boolean render) {
            codec.releaseOutputBuffer(index, render);
        }

        @Override
        public void setFormatChangedCallback(IFormatChangedCallback callback) {
            // MediaCodec 的格式变化走 dequeueOutputBuffer，不用这个回调
        }
    }
}
