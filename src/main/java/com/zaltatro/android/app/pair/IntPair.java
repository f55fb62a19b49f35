/*
 * Holds two ints: first is public and writable, second is fixed at construction.
 */
package com.zaltatro.android.app.pair;

public class IntPair {
    public int first;
    private int second;

    public IntPair(int first, int second) {
        this.second = second;
        this.first = first;
    }

    public int getSecond() {
        return second;
    }
}
