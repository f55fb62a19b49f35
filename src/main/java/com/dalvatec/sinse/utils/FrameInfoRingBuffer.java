/*
 * A fixed-size ring of preallocated byte arrays for queued frame data, with optional render info
 * per slot. The producer fills the slot at mHead through TryEnqueue; the consumer reads Front at
 * mTail and releases it with Dequeue. One slot is always left empty to tell full from empty, so at
 * most capacity - 1 items are held. Reset must run before any other call.
 */
package com.dalvatec.sinse.utils;

import java.nio.ByteBuffer;

public class FrameInfoRingBuffer {
    public class BufferItem {
        public byte[] mem;
        public java.nio.ByteBuffer renderInfo;

        BufferItem(int size) {
            mem = new byte[size];
        }
    }

    /**
     * Drops the arrays but keeps mBuffers and the indices, so Reset is needed before the ring is
     * used again.
     */
    public void clear() {
        if (mBuffers != null) {
            for (BufferItem item : mBuffers) {
                item.mem = null;
                item.renderInfo = null;
            }
        }
    }

    private BufferItem[] mBuffers;
    int mHead;
    int mTail;

    private int next(int curPos) {
        return (curPos + 1) % mBuffers.length;
    }

    public int Size() {
        // With capacity 4, head 1 and tail 3, this gives 1 + 4 - 3 = 2 queued items.
        return mTail <= mHead ? mHead - mTail : mHead + mBuffers.length - mTail;
    }

    public void Reset(int capacity, int maxBufferSize) {
        mBuffers = new BufferItem[capacity];
        for (int i = 0; i < capacity; ++i)
            mBuffers[i] = new BufferItem(maxBufferSize);

        mHead = 0;
        mTail = 0;
    }

    /**
     * data must be no longer than the maxBufferSize passed to Reset. When info is null, the slot
     * keeps the renderInfo from its previous use.
     */
    public boolean TryEnqueue(byte[] data, byte[] info) {
        int n = next(mHead);
        if (n != mTail) {
            System.arraycopy(data, 0, mBuffers[mHead].mem, 0, data.length);
            if (info != null) {
                mBuffers[mHead].renderInfo = java.nio.ByteBuffer.allocate(info.length);
                mBuffers[mHead].renderInfo.put(info);
            }

            mHead = n;
            return true;
        }
        return false;
    }

    public boolean Dequeue() {
        if (mHead == mTail)
            return false;
        else
            mTail = next(mTail);
        return true;
    }

    /**
     * The item stays owned by the ring; once dequeued, its slot can be overwritten by a later
     * TryEnqueue.
     */
    public BufferItem Front() {
        return mHead == mTail ? null : mBuffers[mTail];
    }
}
