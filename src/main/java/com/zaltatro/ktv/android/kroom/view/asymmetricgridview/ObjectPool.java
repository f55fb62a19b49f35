/*
 * Keeps reusable objects on a stack, so the most recently recycled one is handed out first, and
 * counts pool use. obtain pops a pooled item or asks the optional factory for a new one; recycle
 * pushes back, and reset empties the stack and starts fresh counters. describeStats renders the
 * counters.
 */
package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Stack;

class ObjectPool<T> implements Parcelable {

    Stack<T> items = new Stack<T>();
    ObjectFactory<T> factory;
    PoolStats stats;

    ObjectPool() {

        stats = new PoolStats();
    }

    /**
     * Reads nothing from the parcel, so a pool made this way starts empty, with no factory.
     */
    public ObjectPool(Parcel source) {

        this();
    }

    ObjectPool(ObjectFactory<T> factory) {

        this();
        this.factory = factory;
    }

    /**
     * Empty pool with a factory: first obtain counts a miss and a creation; after recycle, the
     * next obtain counts a hit and size drops back to 0. Without a factory, or if it returns null,
     * a miss yields null.
     */
    T obtain() {

        if (!items.isEmpty()) {
            stats.hits++;
            stats.size--;
            return items.pop();
        }
        stats.misses++;
        T item = factory != null ? factory.create() : null;
        if (item != null) {
            stats.created++;
        }
        return item;
    }

    void recycle(T item) {

        // No null or duplicate check, so an item pushed twice can be handed out twice.
        items.push(item);
        stats.size++;
    }

    void reset() {

        stats = new PoolStats();
        items.clear();
    }

    String describeStats(String itemClass) {

        return stats.format(itemClass);
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    static class PoolStats {

        int size, hits, misses, created;

        PoolStats() {

            size = hits = misses = created = 0;
        }

        String format(String className) {

            // For example "Row: size 2, hits 3, misses 1, created 1".
            return String.format("%s: size %d, hits %d, misses %d, created %d", className,
                    size, hits, misses, created);
        }

    }

    @SuppressWarnings("rawtypes")
    public static final Creator<ObjectPool> CREATOR = new Creator<ObjectPool>() {

        @Override
        public ObjectPool createFromParcel(Parcel source) {

            return new ObjectPool(source);
        }

        @Override
        public ObjectPool[] newArray(int size) {

            return new ObjectPool[size];
        }
    };
}
