package com.zaltatro.shortvideo.media.codec;

import android.view.Surface;

import com.zaltatro.shortvideo.media.extractor.FfmpegExtractor;
import com.zaltatro.shortvideo.media.process.FormatInfo;

/**
 * A video decoder of the transcode job: fed by an FfmpegExtractor on its own thread once
 * started; decoded frames are taken by index and given back with releaseOutputBuffer.
 */
public interface IDecoder {
    void init(FfmpegExtractor extractor, FormatInfo formatInfo, Surface flushSurface);

    /** Index of the next decoded frame, -1 when none is ready. */
    int dequeueVideoFrame();

    FrameInfo getVideoFrame(int id);

    void start();

    void stop();

    void flush();

    void release();

    void releaseOutputBuffer(FrameInfo videoFrame, boolean render);
}
