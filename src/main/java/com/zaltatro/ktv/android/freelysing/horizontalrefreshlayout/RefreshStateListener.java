package com.zaltatro.ktv.android.freelysing.horizontalrefreshlayout;

/**
 * Notified when a refresh begins and when it finishes.
 */
public interface RefreshStateListener {
    void onRefreshStart();
    void onRefreshFinish();

}
