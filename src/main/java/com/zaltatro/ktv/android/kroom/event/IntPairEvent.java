/*
 * Event holding two ints, left and right, which the constructor assigns.
 */
package com.zaltatro.ktv.android.kroom.event;

/**
 * KTV内部通用双整形事件
 */
public class IntPairEvent {
    public int left;
    public int right;

    public IntPairEvent(int left, int right) {
        this.left = left;
        this.right = right;
    }
}
