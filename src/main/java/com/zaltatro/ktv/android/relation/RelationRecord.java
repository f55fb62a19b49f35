/*
 * Plain holder for a record's id, level, flags and title, all public fields filled by the
 * constructor without checks.
 */
package com.zaltatro.ktv.android.relation;

public class RelationRecord {
    public int id;
    public int level;
    public int flags;
    public String title;

    public RelationRecord(int id, int level, int flags, String title) {
        this.id = id;
        this.level = level;
        this.flags = flags;
        this.title = title;
    }
}
