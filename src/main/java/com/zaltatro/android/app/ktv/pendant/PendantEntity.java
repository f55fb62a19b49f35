/*
 * Wraps a payload with a process-wide sequential id and a creation time from elapsedRealtime. The
 * entity counts as expired 15 seconds after creation.
 */
package com.zaltatro.android.app.ktv.pendant;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class PendantEntity {

    static private AtomicInteger sequence = new AtomicInteger(0);

    /**
     * Ids start at 1, and AtomicInteger keeps them unique across threads.
     */
    static public <T> PendantEntity create(T payload) {
        PendantEntity entity = new PendantEntity();
        entity.setId(sequence.incrementAndGet());
        entity.setTimestamp(SystemClock.elapsedRealtime());
        entity.setPayload(payload);
        return entity;
    }

    private long timestamp;
    private long id;

    private Object payload;

    private PendantEntity() {

    }

    long getId() {
        return id;
    }

    private void setId(long id) {
        this.id = id;
    }

    private void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public <T> T getPayload() {
        try {
            T p = (T) payload;
            return p;
        }catch (Exception ign){
            ign.printStackTrace();
            return null;
        }
    }

    public <T> void setPayload(T payload) {
        this.payload = payload;
    }

    public boolean isExpired() {
        // The comparison is strict, so an entity exactly 15,000 ms old is not yet expired.
        return (SystemClock.elapsedRealtime() - timestamp) > 15_000;
    }

    public String remainingSeconds() {
        // Integer division truncates and negative values clamp to 0. For example, 14,999 ms left
        // gives "14", and -300 ms gives "0".
        long duration = (timestamp + 15_000 - SystemClock.elapsedRealtime()) / 1000;
        return String.valueOf(duration > 0L ? duration : 0L);
    }
}
