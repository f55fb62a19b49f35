/*
 * Base class for a media output sink that takes audio and metadata chunks in ByteBuffers and hands
 * copies to subclass hooks as byte arrays. It keeps separate reuse pools for list type 0 (audio)
 * and 1 (meta). getFreeBuffer hands out a pooled direct buffer big enough for a request or
 * allocates one. writeAudio and writeMetaData copy the data out, call the hook, then clear the
 * buffer and put it back into the matching pool. init and close only forward to onInit and
 * onClose, and each pool is guarded by locking on its own list.
 */
package com.zaltatro.common.player.kugouplayer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IMediaWriter {

    public static final int LIST_TYPE_AUDIO = 0;
    public static final int LIST_TYPE_META = 1;
    /**
     * Pools of returned buffers, one list per list type. They keep insertion order, and lookups
     * take the first fit rather than the closest fit.
     */
    private final List<ByteBuffer> mAudioList;
    private final List<ByteBuffer> mMetaList;
    private final List<byte[]> mAudioBytesList;
    private final List<byte[]> mMetaBytesList;

    public IMediaWriter() {
        this.mAudioList = new ArrayList();
        this.mMetaList = new ArrayList();
        this.mAudioBytesList = new ArrayList();
        this.mMetaBytesList = new ArrayList();
    }

    /**
     * Removes and returns the first pooled buffer whose capacity is at least size, or else
     * allocates a new direct buffer of exactly size. With pooled capacities 512 then 4096, a
     * request for 1000 skips 512 and takes the 4096 buffer. A negative size or a list type other
     * than 0 or 1 returns null. The returned buffer may be larger than size, so callers track size
     * themselves.
     */
    public ByteBuffer getFreeBuffer(int size, int listType) {
        ByteBuffer buffer = null;
        if(size < 0) {
            return null;
        } else {
            Iterator iterator;
            if(listType == 0) {
                synchronized(this.mAudioList) {
                    iterator = this.mAudioList.iterator();
                    while(iterator.hasNext()) {
                        ByteBuffer candidate = (ByteBuffer)iterator.next();
                        if(candidate.capacity() >= size) {
                            iterator.remove();
                            buffer = candidate;
                            break;
                        }
                    }
                }
            } else {
                if(listType != 1) {
                    return null;
                }

                synchronized(this.mMetaList) {
                    iterator = this.mMetaList.iterator();
                    while(iterator.hasNext()) {
                        ByteBuffer candidate = (ByteBuffer)iterator.next();
                        if(candidate.capacity() >= size) {
                            iterator.remove();
                            buffer = candidate;
                            break;
                        }
                    }
                }
            }

            if(buffer == null) {
                buffer = ByteBuffer.allocateDirect(size);
            }

            return buffer;
        }
    }

    /**
     * Uses the same first-fit lookup as getFreeBuffer but over the byte-array pools, falling back
     * to a new array of exactly size.
     */
    private byte[] getFreeBufferBytes(int size, int listType) {
        byte[] bytes = null;
        if(size < 0) {
            return null;
        } else {
            Iterator iterator;
            if(listType == 0) {
                synchronized(this.mAudioBytesList) {
                    iterator = this.mAudioBytesList.iterator();
                    while(iterator.hasNext()) {
                        byte[] candidate = (byte[])iterator.next();
                        if(candidate.length >= size) {
                            iterator.remove();
                            bytes = candidate;
                            break;
                        }
                    }
                }
            } else {
                if(listType != 1) {
                    return null;
                }

                synchronized(this.mMetaBytesList) {
                    iterator = this.mMetaBytesList.iterator();
                    while(iterator.hasNext()) {
                        byte[] candidate = (byte[])iterator.next();
                        if(candidate.length >= size) {
                            iterator.remove();
                            bytes = candidate;
                            break;
                        }
                    }
                }
            }

            if(bytes == null) {
                bytes = new byte[size];
            }

            return bytes;
        }
    }

    public int init(MediaWriterParam param) {
        return this.onInit(param);
    }

    /**
     * Copies size bytes from the buffer's current position into a pooled array. ByteBuffer.get
     * throws if fewer than size bytes remain, and then the buffer is not returned to the pool. The
     * array may be longer than size, which is why size is passed to onWriteAudio.
     */
    public int writeAudio(ByteBuffer buffer, int size, byte[] extra) {
        byte[] data = this.getFreeBufferBytes(size, 0);
        buffer.get(data, 0, size);
        int result;
        // The hook's third argument is the first four bytes of extra read as a native-order int,
        // but only when extra holds more than four bytes. A null or four-byte extra gives 0.
        if(extra != null && extra.length > 4) {
            result = ByteBuffer.wrap(extra).order(ByteOrder.nativeOrder()).getInt();
        } else {
            result = 0;
        }

        result = this.onWriteAudio(data, size, result);
        // Clearing resets position and limit so the next getFreeBuffer caller gets the full
        // capacity. After this the caller should stop using the buffer, since it may be handed out
        // again.
        buffer.clear();
        synchronized(this.mAudioList) {
            this.mAudioList.add(buffer);
            return result;
        }
    }

    /**
     * Mirrors writeAudio but draws from and returns to the meta pools, passing list type 1.
     */
    public int writeMetaData(ByteBuffer buffer, int size, byte[] extra) {
        byte[] data = this.getFreeBufferBytes(size, 1);
        buffer.get(data, 0, size);
        int result;
        if(extra != null && extra.length > 4) {
            result = ByteBuffer.wrap(extra).order(ByteOrder.nativeOrder()).getInt();
        } else {
            result = 0;
        }

        result = this.onWriteMetaData(data, size, result);
        buffer.clear();
        synchronized(this.mMetaList) {
            this.mMetaList.add(buffer);
            return result;
        }
    }

    public int close() {
        return this.onClose();
    }

    public abstract int onInit(MediaWriterParam param);

    public abstract int onWriteAudio(byte[] data, int size, int value);

    public abstract int onWriteMetaData(byte[] data, int size, int value);

    public abstract int onClose();

    /**
     * Passed to init and forwarded unchanged to onInit; format and codec are plain ints whose
     * meaning the subclass defines.
     */
    public static class MediaWriterParam {
        public int format;
        public TrackParam[] tracks;

        public MediaWriterParam() {
        }
    }

    public static class TrackParam {
        public int codec;
        public int bitRate;
        public int sampleRate;
        public int channels;

        public TrackParam() {
        }
    }

}
