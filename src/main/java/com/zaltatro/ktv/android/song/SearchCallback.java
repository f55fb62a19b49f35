package com.zaltatro.ktv.android.song;

/**
 * 搜索页的一个结果标签页：startSearch 立即按关键字搜索，presetSearch 只记下关键字，等标签页显示时再搜。
 */
public interface SearchCallback {

    void startSearch(String query, String detailQuery, int resourceId, int position, int sortMode, boolean forceRefresh);

    void presetSearch(String query, String detailQuery, int resourceId, int position, boolean forceRefresh);
}
