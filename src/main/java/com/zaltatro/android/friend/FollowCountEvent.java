package com.zaltatro.android.friend;

/**
 * 关注数变了（关注列表按筛选 filterType 重新数过）。
 */
public class FollowCountEvent {

    private int count;
    private int filterType;

    public FollowCountEvent(int count, int filterType) {
        this.count = count;
        this.filterType = filterType;
    }

    public int getCount() {
        return count;
    }

    public int getFilterType() {
        return filterType;
    }
}
