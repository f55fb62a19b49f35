package com.zaltatro.shortvideo.media.player.codec;

import android.media.MediaExtractor;

import com.zaltatro.shortvideo.media.codec.FrameInfo;

import java.io.IOException;

/**
 * 编辑播放器的一路解码器（视频、图片或音频）：送入采样、取出解好的帧、渲染或丢弃帧、seek 与释放。
 */
public interface IDecoder {

    /** 送一个采样进解码器；没有可送的时返回 false */
    boolean queueSampleToCodec(boolean advance);

    /** 取出一帧解好的数据；还没有时为 null */
    FrameInfo dequeueDecodedFrame();

    void renderFrame(FrameInfo fi);

    void renderFrame();

    void dismissFrame(FrameInfo fi);

    void dismissFrame();

    void releaseFrame(FrameInfo fi);

    boolean isOutputEos();

    /** seek 到 pts（微秒），返回 seek 后的第一帧 */
    FrameInfo seekTo(long pts) throws IOException;

    long getCurrentDecodingPTS();

    void reinitCodec(MediaExtractor extractor, int trackIndex);

    void release();
}
