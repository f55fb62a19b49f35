package com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout;

/**
 * Told when the user pulls the list past its start (refresh) or past its end (load more).
 */
public interface RefreshStateListener {
    void onRefresh();
    void onLoadMore();

}
