package com.zaltatro.common.player.kugouplayer;

import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class IMediaWriterTest {

    /** A fetch that waits for the audio pool while a write returns a buffer to it gets that buffer. */
    @Test(timeout = 10000)
    public void fetchWaitingForThePoolGetsTheBufferReturnedMeanwhile() throws Exception {
        final IMediaWriter writer = new IMediaWriter() {
            public int onInit(MediaWriterParam param) { return 0; }
            public int onWriteAudio(byte[] data, int size, int value) { return 0; }
            public int onWriteMetaData(byte[] data, int size, int value) { return 0; }
            public int onClose() { return 0; }
        };
        Field field = IMediaWriter.class.getDeclaredField("mAudioList");
        field.setAccessible(true);
        List<?> pool = (List<?>) field.get(writer);
        final AtomicReference<Object> fetched = new AtomicReference<>();
        ByteBuffer returned = ByteBuffer.allocate(16);
        Thread fetcher = new Thread(() -> {
            try {
                fetched.set(writer.getFreeBuffer(16, IMediaWriter.LIST_TYPE_AUDIO));
            } catch (RuntimeException e) {
                fetched.set(e);
            }
        });
        synchronized (pool) {
            fetcher.start();
            while (fetcher.getState() != Thread.State.BLOCKED) {
                Thread.yield();
            }
            writer.writeAudio(returned, 0, null);
        }
        fetcher.join();
        assertSame(returned, fetched.get());
    }
}
