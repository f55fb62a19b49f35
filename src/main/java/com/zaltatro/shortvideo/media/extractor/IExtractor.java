package com.zaltatro.shortvideo.media.extractor;

import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Demuxer of a media file, in MediaExtractor's terms (MediaExtractor or the FFmpeg one).
 */
public interface IExtractor {
    void setDataSource(String path) throws IOException;

    int getTrackCount();

    MediaFormat getTrackFormat(int index);

    void selectTrack(int index);

    void seekTo(long timeUs, int mode);

    boolean advance();

    int readSampleData(ByteBuffer byteBuf, int offset);

    int getSampleTrackIndex();

    long getSampleTime();

    void release();
}
