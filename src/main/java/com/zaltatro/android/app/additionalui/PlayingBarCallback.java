package com.zaltatro.android.app.additionalui;

/**
 * 播放条的宿主回调（播放条视图 {@code PlayingBarView#getCallback()} 交给宿主）
 */
public interface PlayingBarCallback {
}
