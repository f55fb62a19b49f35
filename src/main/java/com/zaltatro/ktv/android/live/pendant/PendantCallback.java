/*
 * Receives events from a pendant's web page: commands with or without data, size, page loaded,
 * load errors and visibility.
 */
package com.zaltatro.ktv.android.live.pendant;

public interface PendantCallback {
    String onCommandWithData(int command, String data);

    void onPendantSize(int width, int height);

    void onPageFinished(String url);

    String onCommandWithoutData(int command);
    // 加载失败了
    void onError(int errorCode, String failingUrl);

    void onVisibilityChanged(int show);
}
