/*
 * Reuses Point objects through one shared pool: obtain hands out a pooled or new point, and
 * recycle zeroes it and puts it back.
 */
package com.zaltatro.ktv.android.kroom.view.anim;

import android.graphics.Point;
import android.support.v4.util.Pools;

public class PoolPoint extends Point {

    private static Pools.SynchronizedPool<PoolPoint> sPool;
    private PoolPoint() {}

    public static PoolPoint obtain() {
        if (sPool == null) {
            // Created on the first obtain and keeps at most 30 idle points.
            sPool = new Pools.SynchronizedPool<>(30);
        }

        PoolPoint point = sPool.acquire();

        return point == null ? new PoolPoint() : point;
    }

    public void recycle() {
        x = 0;
        y = 0;
        sPool.release(this);
    }
}
