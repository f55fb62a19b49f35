/*
 * Adapts Android's MediaExtractor to the IExtractor interface, creating one extractor when the
 * wrapper is built and forwarding each call to it. Each method checks the extractor for null and,
 * if it is null, returns a fixed fallback (null, 0, false or -1) instead of calling it. Callers
 * use the usual MediaExtractor order: set the data source, select tracks, then read and advance
 * samples, and release at the end.
 */
package com.zaltatro.shortvideo.media.extractor;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class MediaExtractorWrapper implements IExtractor {
    MediaExtractor mMediaExtractor = null;
    public MediaExtractorWrapper() {
        mMediaExtractor = new MediaExtractor();
    }

    @Override
    public void release() {
        // Only the platform extractor is released; the field keeps its reference, so later calls
        // still reach the released object.
        if(mMediaExtractor != null) {
            mMediaExtractor.release();
        }
    }

    @Override
    public void selectTrack(int index) {
        if(mMediaExtractor != null) {
            mMediaExtractor.selectTrack(index);
        }
    }

    @Override
    public MediaFormat getTrackFormat(int index) {
        if(mMediaExtractor != null) {
            return mMediaExtractor.getTrackFormat(index);
        }
        return null;
    }

    @Override
    public int getTrackCount() {
        if(mMediaExtractor != null) {
            return mMediaExtractor.getTrackCount();
        }
        return 0;
    }

    @Override
    public boolean advance() {
        if(mMediaExtractor != null) {
            return mMediaExtractor.advance();
        }
        return false;
    }

    @Override
    public void seekTo(long timeUs, int mode) {
        if(mMediaExtractor != null) {
            mMediaExtractor.seekTo(timeUs, mode);
        }
    }

    @Override
    public long getSampleTime() {
        if(mMediaExtractor != null) {
            return mMediaExtractor.getSampleTime();
        }
        return 0;
    }

    @Override
    public int readSampleData(ByteBuffer byteBuf, int offset) {
        if(mMediaExtractor != null) {
            return mMediaExtractor.readSampleData(byteBuf, offset);
        }
        return 0;
    }

    @Override
    public int getSampleTrackIndex() {
        if(mMediaExtractor != null) {
            return mMediaExtractor.getSampleTrackIndex();
        }
        // The -1 fallback matches the value MediaExtractor itself returns when no sample is
        // available.
        return -1;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if(mMediaExtractor != null) {
            // IOException from the platform extractor passes straight through to the caller.
            mMediaExtractor.setDataSource(path);
        }
    }
}
