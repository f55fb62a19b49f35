/*
 * Creates a fixed number of InputSurface objects up front and lends them out by list index: a
 * caller takes a free index from dequeueUnusedIndex, reads the surface with getSurface, and hands
 * the index back through queueUnusedIndex. The two synchronized methods share one FIFO queue of
 * free indices.
 */
package com.zaltatro.svplayer.media.codec;

import com.zaltatro.svplayer.log.PlayerLog;
import com.zaltatro.svplayer.media.player.InputSurface;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InputSurfacePool {
    private int poolSize=0;
    private ConcurrentLinkedQueue<Integer> unusedIndices;
    private ConcurrentLinkedQueue<Integer> usedIndices;
    private ArrayList<InputSurface> surfaces = null;
    private int reserved = 0;

    public InputSurfacePool(int size) {
        poolSize = size;
        surfaces = new ArrayList<InputSurface>();
        unusedIndices = new ConcurrentLinkedQueue<Integer>();
        usedIndices = new ConcurrentLinkedQueue<Integer>();
        for (int i = 0; i < poolSize; i ++) {
            InputSurface surface = new InputSurface();
            surface.create();
            surfaces.add(surface);
            unusedIndices.add(new Integer(i));
        }
    }

    /**
     * Gives the oldest free index, or -1 when every index is taken; -1 is not a valid argument for
     * getSurface.
     */
    public synchronized int dequeueUnusedIndex() {
        if (unusedIndices.size() > 0) {
            int index = unusedIndices.poll().intValue();
            PlayerLog.i("InputSurfacePool", "liwb dequeueUnusedInputSurface index:" + index);
            return index;
        } else {
            PlayerLog.e("InputSurfacePool", "liwb dequeueUnusedInputSurface INVALID_INDEX");

            return -1;
        }
    }

    public synchronized void queueUnusedIndex(int index) {
        PlayerLog.i("InputSurfacePool", "liwb queueUnusedInputSurface index:" + index);
        // The index is added without checking its range or whether it is already free.
        unusedIndices.add(new Integer(index));
    }

    public InputSurface getSurface(int index) {
        return surfaces.get(index);
    }

    /**
     * Prepares every surface in index order, including ones currently lent out.
     */
    public void prepareSurfaces() {
        for (int i = 0; i < poolSize; i++) {
            surfaces.get(i).prepare();
        }
    }
}
