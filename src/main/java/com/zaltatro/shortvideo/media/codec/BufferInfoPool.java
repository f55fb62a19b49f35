/*
 * Keeps a fixed set of FrameInfo objects, each with its own direct buffer, and tracks them by
 * index in two concurrent queues. A producer takes a free index, fills getBuffer(index) and queues
 * the index as used. A consumer takes a used index, reads the frame and hands it back with
 * queueUnusedByteBuffer, which clears it. Indices are not checked for range or duplicates.
 */
package com.zaltatro.shortvideo.media.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 用于缓存音视频数据的 FrameInfo 池
 */
public class BufferInfoPool {

    public static final int INVALID_INDEX = -1;
    private ArrayList<FrameInfo> mBufferInfoArray = null;
    private ConcurrentLinkedQueue<Integer> mUnusedIndexQueue = null;
    private ConcurrentLinkedQueue<Integer> mUsedIndexQueue = null;

    private int mBufSize = 0;
    private int mCapacity = 0;

    public BufferInfoPool(int capacity, int bufSize) {
        mCapacity = capacity;
        mBufSize = bufSize;

        mBufferInfoArray = new ArrayList<FrameInfo>();
        mUnusedIndexQueue = new ConcurrentLinkedQueue<Integer>();
        mUsedIndexQueue = new ConcurrentLinkedQueue<Integer>();

        for (int i = 0; i < mCapacity; i++) {
            FrameInfo frameInfo = new FrameInfo();
            frameInfo.index = i;
            // Allocated direct and in native byte order, so native code can read and write the
            // bytes in place.
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(mBufSize);
            byteBuffer.order(ByteOrder.nativeOrder());
            ((Buffer) byteBuffer).clear();
            frameInfo.data = byteBuffer;

            mBufferInfoArray.add(frameInfo);
            mUnusedIndexQueue.add(new Integer(i));
        }
    }

    public void release() {
    }

    /**
     * Returns INVALID_INDEX when no free frame is left; callers must check for it before calling
     * getBuffer.
     */
    public int dequeueUnusedByteBuffer() {
        if (mUnusedIndexQueue.size() > 0) {
            return mUnusedIndexQueue.poll().intValue();
        } else {
            return INVALID_INDEX;
        }
    }

    /**
     * 清空对应的 buffer 并放回未使用队列
     */
    public void queueUnusedByteBuffer(int index) {
        // clear resets the frame's metadata and the buffer's position and limit, not its bytes;
        // index stays, so the slot keeps its identity.
        FrameInfo frame = mBufferInfoArray.get(index);
        frame.clear();
        mUnusedIndexQueue.add(new Integer(index));
    }

    public int dequeueUsedByteBuffer() {
        if (mUsedIndexQueue.size() > 0) {
            return mUsedIndexQueue.poll().intValue();
        } else {
            return INVALID_INDEX;
        }
    }

    /**
     * The frame is not cleared here, so its filled data and metadata reach whoever dequeues the
     * used index.
     */
    public void queueUsedByteBuffer(int index) {
        mUsedIndexQueue.add(new Integer(index));
    }

    public FrameInfo getBuffer(int index) {
        return mBufferInfoArray.get(index);
    }

    public int getUsedBufferSize() {
        return mUsedIndexQueue.size();
    }

    public int getUnusedBufferSize() {
        return mUnusedIndexQueue.size();
    }

    /**
     * Drops every used index, including frames still held by callers, and puts all indices back as
     * free in order 0..capacity-1.
     */
    public void reset() {

        mUsedIndexQueue.clear();
        mUnusedIndexQueue.clear();

        for (int i = 0; i < mCapacity; i++) {
            FrameInfo frameInfo = mBufferInfoArray.get(i);
            frameInfo.clear();

            mUnusedIndexQueue.add(new Integer(i));
        }
    }
}
