/*
 * Adapts FfmpegExtractor to the IExtractor interface, creating the native-backed extractor when
 * the wrapper is constructed. Opening and releasing go to that extractor, and a false result from
 * its setDataSource becomes an IOException naming the path.
 */
package com.zaltatro.shortvideo.media.extractor;

import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

public class FfmpegExtractorWrapper implements IExtractor {
    FfmpegExtractor mFfmpegExtractor = null;
    public FfmpegExtractorWrapper() {
        mFfmpegExtractor = new FfmpegExtractor();
    }

    @Override
    public void release() {
        if(mFfmpegExtractor != null) {
            mFfmpegExtractor.release();
        }
    }

    @Override
    public void selectTrack(int index) {

    }

    @Override
    public MediaFormat getTrackFormat(int index) {
        return null;
    }

    @Override
    public int getTrackCount() {
        return 0;
    }

    @Override
    public boolean advance() {
        return false;
    }

    @Override
    public void seekTo(long timeUs, int mode) {

    }

    @Override
    public long getSampleTime() {
        return 0;
    }

    @Override
    public int readSampleData(ByteBuffer byteBuf, int offset) {
        return 0;
    }

    @Override
    public int getSampleTrackIndex() {
        return 0;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if(mFfmpegExtractor != null) {
            // FfmpegExtractor reports failure as false rather than throwing, so the boolean is
            // turned into the exception callers of IExtractor expect.
            if (!mFfmpegExtractor.setDataSource(path)) {
                throw new IOException("Failed to open data source: " + path);
            }
        }
    }
}
