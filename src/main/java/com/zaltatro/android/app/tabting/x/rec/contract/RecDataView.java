package com.zaltatro.android.app.tabting.x.rec.contract;

import com.zaltatro.android.app.tabting.x.bean.RecItem;

import java.util.List;

/**
 * The recommend list as the presenter sees it. loadMode of onSongsLoaded: 1 network, 2 cache,
 * 3 first page asked directly; items null means the request failed.
 */
public interface RecDataView {
    void onDataLoaded(boolean loadNew, boolean isHada, String template, String cid, boolean singleRequest);

    void showEmpty();

    void appendItems(List<RecItem> items);

    void onSongsLoaded(List<RecItem> items, int type, int loadMode);

    void onEmptyResult(int requestType);

    void refreshByType2(String type, Object changed);
}
