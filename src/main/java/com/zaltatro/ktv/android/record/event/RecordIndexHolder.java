/*
 * Exposes a read-only int index that nothing here sets, so it stays 0.
 */
package com.zaltatro.ktv.android.record.event;

public class RecordIndexHolder {
    private int index;

    public int getIndex() {
        return index;
    }
}
