/*
 * Holds two public boolean flags, filled in one step by the static factory of, with no other
 * behaviour.
 */
package com.zaltatro.ktv.android.live.event;

public class BooleanPair {

    public boolean first;
    public boolean second;

    public static com.zaltatro.ktv.android.live.event.BooleanPair of(boolean first, boolean second) {
        com.zaltatro.ktv.android.live.event.BooleanPair pair = new com.zaltatro.ktv.android.live.event.BooleanPair();
        pair.first = first;
        pair.second = second;
        return pair;
    }

}
