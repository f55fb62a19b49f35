/*
 * Holds one tag string behind a plain getter and setter, with no checks.
 */
package com.zaltatro.ktv.android.live.enitity;

/**
 * @des 标签
 */
public class LiveRoomTag {

    String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
