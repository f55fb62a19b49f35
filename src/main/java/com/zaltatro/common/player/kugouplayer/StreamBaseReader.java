package com.zaltatro.common.player.kugouplayer;

/**
 * Stand-in for the native stream reader through which the KTV player reads a file that the
 * download engine is still filling. This build ships neither the native engine nor the P2P
 * download engine (see FileManager), so no stream opens: open reports -1, and a reader without a
 * stream reads nothing and cannot seek; size is the size it was initialised with (-1 unknown).
 */
public class StreamBaseReader {

    private long size = -1;

    /** A new reader for each stream. */
    public static StreamBaseReader getInstance() {
        return new StreamBaseReader();
    }

    public int init(long size) {
        this.size = size;
        return 0;
    }

    public int open() {
        return -1;
    }

    public byte[] read(int length) {
        return null;
    }

    public long seek(long offset, int whence) {
        return -1;
    }

    public long size() {
        return size;
    }

    public void close() {
        size = -1;
    }

    public void release() {
        size = -1;
    }
}
