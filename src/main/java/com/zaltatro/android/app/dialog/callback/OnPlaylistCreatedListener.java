package com.zaltatro.android.app.dialog.callback;

/**
 * 新建歌单成功的回调。
 */
public interface OnPlaylistCreatedListener {
    void onCreated();
}
