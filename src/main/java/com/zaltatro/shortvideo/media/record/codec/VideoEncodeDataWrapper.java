package com.zaltatro.shortvideo.media.record.codec;

import java.nio.ByteBuffer;

/**
 * Output slot the native soft encoder fills: the encoded bytes (dataLen of them) and their pts.
 */
public class VideoEncodeDataWrapper {
    public ByteBuffer encodedData;
    public int dataLen;
    public long pts;

    /** Room for one uncompressed I420 frame, which no encoded frame exceeds. */
    public VideoEncodeDataWrapper(int width, int height) {
        encodedData = ByteBuffer.allocate(width * height * 3 / 2);
    }

    public void clear() {
        encodedData.clear();
        dataLen = 0;
        pts = 0;
    }
}
