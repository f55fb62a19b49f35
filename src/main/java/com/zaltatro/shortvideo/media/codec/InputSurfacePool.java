/*
 * Uses the same index-queue scheme as the frame pool, but for InputSurface objects, each created
 * and set up in the constructor. Callers move indices between the unused and used queues and reach
 * the surface with getInputSurface. Unlike the frame pool, returning an index does not reset its
 * surface. Only reset replaces the surfaces.
 */
package com.zaltatro.shortvideo.media.codec;

import com.zaltatro.shortvideo.media.player.InputSurface;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Name:  InputSurface Cache Object
 * Description: InputSurface 池, 按索引管理已使用与未使用的 InputSurface
 */
public class InputSurfacePool {

    public static final int INVALID_INDEX = -1;
    private ArrayList<InputSurface> mInputSurfaceArray = null;
    private ConcurrentLinkedQueue<Integer> mUnusedIndexQueue = null;
    private ConcurrentLinkedQueue<Integer> mUsedIndexQueue = null;

    private int mBufSize = 0;
    private int mCapacity = 0;

    public InputSurfacePool(int capacity) {
        mCapacity = capacity;

        mInputSurfaceArray = new ArrayList<InputSurface>();
        mUnusedIndexQueue = new ConcurrentLinkedQueue<Integer>();
        mUsedIndexQueue = new ConcurrentLinkedQueue<Integer>();

        for (int i = 0; i < mCapacity; i++) {
            // Each surface is set up as it is created, so every one of the capacity surfaces is
            // ready before the first dequeue.
            InputSurface inputSurface = new InputSurface();
            inputSurface.setup();
            mInputSurfaceArray.add(inputSurface);
            mUnusedIndexQueue.add(new Integer(i));
        }
    }

    /**
     * Leaves the array and both queues as they are, so indices still refer to the released
     * surfaces.
     */
    public void release() {
        for (int i = 0; i < mCapacity; i++) {
            InputSurface surface = mInputSurfaceArray.get(i);
            surface.release();
        }
    }

    /**
     * Returns INVALID_INDEX when every surface is taken.
     */
    public int dequeueUnusedInputSurface() {
        if (mUnusedIndexQueue.size() > 0) {
            return mUnusedIndexQueue.poll().intValue();
        } else {
            return INVALID_INDEX;
        }
    }

    /**
     * Adds the index back as it is, with no reset of the surface and no check for range or
     * duplicates.
     */
    public void queueUnusedInputSurface(int index) {
        mUnusedIndexQueue.add(new Integer(index));
    }

    /**
     * 从已使用队列中取出并删除一个索引
     *
     * @return 索引, 队列为空时返回 INVALID_INDEX
     */
    public int dequeueUsedInputSurface() {
        if (mUsedIndexQueue.size() > 0) {
            return mUsedIndexQueue.poll().intValue();
        } else {
            return INVALID_INDEX;
        }
    }

    /**
     * Adds the index to the used queue without checking whether it is already in either queue.
     */
    public void queueUsedInputSurface(int index) {
        mUsedIndexQueue.add(new Integer(index));
    }

    public InputSurface getInputSurface(int index) {
        return mInputSurfaceArray.get(index);
    }

    public int getUsedInputSurfaceSize() {
        return mUsedIndexQueue.size();
    }

    public int getUnusedInputSurfaceSize() {
        return mUnusedIndexQueue.size();
    }

    /**
     * Calls release on every surface and sets up a fresh one under the same index, then marks all
     * indices unused in order 0..capacity-1.
     */
    public void reset() {

        // Emptying the queues first means indices handed out earlier are no longer tracked by
        // either queue.
        mUsedIndexQueue.clear();
        mUnusedIndexQueue.clear();

        for (int i = 0; i < mCapacity; i++) {
            InputSurface surface = mInputSurfaceArray.get(i);
            surface.release();
            InputSurface inputSurface = new InputSurface();
            inputSurface.setup();
            mInputSurfaceArray.set(i, inputSurface);
            mUnusedIndexQueue.add(new Integer(i));
        }
    }
}
