package com.zaltatro.ktv.android.zone.event;

/**
 * 草稿箱删除草稿后发出：是否还有草稿，以及第一个草稿（个人主页视频列表首项展示的那个）是否被删
 */
public class DraftSelectionEvent {
    public final boolean hasDraft;
    public final boolean firstDraftDeleted;

    public DraftSelectionEvent(boolean hasDraft, boolean firstDraftDeleted) {
        this.hasDraft = hasDraft;
        this.firstDraftDeleted = firstDraftDeleted;
    }
}
