package com.zaltatro.ktv.android.kroom.view.asymmetricgridview;

/**
 * Makes a new item for an {@link ObjectPool} when the pool has none to hand out.
 */
interface ObjectFactory<T> {

    T create();
}
