/*
 * Plain holder for a range's type, count, offset, length and label, all public fields filled by
 * the constructor without checks.
 */
package com.zaltatro.ktv.android.relation;

public class RelationRange {
    public int type;
    public int count;
    public int offset;
    public int length;
    public String label;

    public RelationRange(int type, int count, int offset, int length, String label) {
        this.type = type;
        this.count = count;
        this.offset = offset;
        this.length = length;
        this.label = label;
    }
}
