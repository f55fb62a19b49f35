/*
 * A mutable frame record shared with native code. It holds a buffer slice (offset, size),
 * timestamps in microseconds, picture and stride sizes, flags, and indices tying it to pool slots.
 * clear readies it for reuse, and copy takes over another frame's fields.
 */
package com.zaltatro.shortvideo.media.codec;

import com.zaltatro.shortvideo.media.annotations.CalledByNative;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@CalledByNative
public class FrameInfo {
    public int index;

    /**
     * -1 means unset here, as it does for bufferIndex and surfaceindex.
     */
    public int sourceIndex = -1;

    public ByteBuffer data = null;
    public int offset;
    public int size = 0;
    public long ptsUs = 0;
    public long dtsUs = 0;
    public int flags = 0;
    public int width = 0;
    public int height = 0;
    public int strideWidth = 0;
    public int strideHeight = 0;
    public int bufferIndex = -1;
    public int texId;
    public int surfaceindex = -1;
    public boolean endOfStream;
    public boolean needShowImage = true;
    public long unityPtsUs;
    public int rotateAngle = 0;

    /**
     * index, sourceIndex, texId, endOfStream and unityPtsUs are left unchanged. The buffer gets
     * position 0 and limit at capacity, but its bytes are not zeroed.
     */
    public void clear() {
        offset = 0;
        size = 0;
        ptsUs = 0;
        dtsUs = 0;
        flags = 0;

        width = 0;
        height = 0;
        strideWidth = 0;
        strideHeight = 0;
        bufferIndex = -1;
        needShowImage = true;
        surfaceindex = -1;

        if (data != null) {
            ((Buffer) data).clear();
        }

        rotateAngle = 0;
    }

    @Override
    public String toString() {
        return "ptsUs:" + ptsUs + ",dtsUs:" + dtsUs + ",size:" + size + ",flags:" + flags + ",bufferIndex:" + bufferIndex;
    }

    /**
     * data is assigned by reference, so after copy both frames point to the same buffer and a
     * write through one shows in the other.
     */
    public void copy(FrameInfo frameInfo) {
        index = frameInfo.index;
        bufferIndex = frameInfo.bufferIndex;
        surfaceindex = frameInfo.surfaceindex;
        sourceIndex = frameInfo.sourceIndex;
        dtsUs = frameInfo.dtsUs;
        ptsUs = frameInfo.ptsUs;
        data = frameInfo.data;
        size = frameInfo.size;
        flags = frameInfo.flags;
        offset = frameInfo.offset;
        width = frameInfo.width;
        height = frameInfo.height;
        strideWidth = frameInfo.strideWidth;
        strideHeight = frameInfo.strideHeight;
        endOfStream = frameInfo.endOfStream;
        unityPtsUs = frameInfo.unityPtsUs;
        needShowImage = frameInfo.needShowImage;
        texId = frameInfo.texId;
        rotateAngle = frameInfo.rotateAngle;
    }
}
