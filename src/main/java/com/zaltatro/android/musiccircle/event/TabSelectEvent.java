package com.zaltatro.android.musiccircle.event;

/**
 * 选中音乐圈的某个标签, ownerHashCode 是发出它的父页面
 */
public class TabSelectEvent {
    private final int ownerHashCode;
    private final int type;

    public TabSelectEvent(int ownerHashCode, int type) {
        this.ownerHashCode = ownerHashCode;
        this.type = type;
    }

    public int getOwnerHashCode() {
        return ownerHashCode;
    }

    public int getType() {
        return type;
    }
}
