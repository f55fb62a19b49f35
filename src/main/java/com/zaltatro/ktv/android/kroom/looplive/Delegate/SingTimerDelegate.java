/*
 * Measures how long other people sing in the room, pausing while the current user's own song plays
 * or while no valid song is on. onSongChanged starts or stops an ElapsedTimer. takeElapsed cuts
 * the accumulated time into a TimeSlice with a new id and resets the total to zero, and
 * recordSlice adds a taken slice back once.
 */
package com.zaltatro.ktv.android.kroom.looplive.Delegate;

import android.os.SystemClock;
import android.support.v4.util.LruCache;

import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.delegate.KtvBaseDelegate;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.kroom.looplive.entity.RoomSong;

import java.util.concurrent.atomic.AtomicLong;

public class SingTimerDelegate extends KtvBaseDelegate {
    /**
     * Shared by every instance and starting at 1, so EMPTY's id 0 never matches a taken slice.
     */
    private static final AtomicLong idGenerator = new AtomicLong(1);
    private final ElapsedTimer timer = new ElapsedTimer();

    public SingTimerDelegate(KtvBaseFragment fragment) {
        super(fragment);
    }

    private static long nextId() {
        return idGenerator.getAndIncrement();
    }

    public void onSongChanged(RoomSong song) {
        if (song == null || song.song_id <= 0
                || song.user_id == GlobalUser.getUserId()) {
            timer.stop();
        } else {
            timer.start();
        }
    }

    public TimeSlice takeElapsed() {
        return timer.takeSlice();
    }

    public void recordSlice(TimeSlice slice) {
        timer.recordSlice(slice);
    }

    private static class ElapsedTimer {
        /**
         * Only the five newest taken slices can be added back; older ones are evicted, and
         * recordSlice ignores them.
         */
        private final LruCache<Long, Long> pendingSlices = new LruCache<>(5);
        private long startedAt = -1;
        private long accumulated = 0;

        private long elapsedNow() {
            return SystemClock.elapsedRealtime();
        }

        private synchronized void start() {
            // Calling start while the timer runs keeps the original start time.
            if (startedAt <= 0) {
                startedAt = elapsedNow();
            }
        }

        private synchronized boolean stop() {
            boolean stopped = startedAt > 0;
            if (stopped) {
                accumulated += elapsedNow() - startedAt;
                startedAt = -1;
            }
            return stopped;
        }

        private synchronized TimeSlice takeSlice() {
            // A running timer is stopped to bank its time and then started again at once, so
            // counting continues. Example: started at 1000 and taken at 4000 gives a slice of
            // 3000, a new start at 4000 and accumulated 0.
            if (stop()) start();
            long newId = nextId();
            long elapsed = accumulated;
            accumulated = 0;
            pendingSlices.put(newId, elapsed);
            return new TimeSlice(newId, elapsed);
        }

        private synchronized void recordSlice(TimeSlice slice) {
            if (slice == null) return;
            // Removing the entry means a slice is added back at most once, and only if its elapsed
            // value still matches.
            Long elapsed = pendingSlices.remove(slice.id);
            if (elapsed == null || elapsed != slice.elapsed) return;
            accumulated += slice.elapsed;
        }
    }

    public static class TimeSlice {
        public static final TimeSlice EMPTY = new TimeSlice(0, 0);
        public long id;
        public long elapsed;

        public TimeSlice(long id, long elapsed) {
            this.id = id;
            this.elapsed = elapsed;
        }
    }
}
