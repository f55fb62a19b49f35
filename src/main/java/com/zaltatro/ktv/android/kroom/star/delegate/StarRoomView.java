/*
 * View callbacks for live start and stop, mic state and refresh, a prompt's display and handled
 * flag, and heart animation completion.
 */
package com.zaltatro.ktv.android.kroom.star.delegate;

public interface StarRoomView {

    void onLiveStart();

    void onLiveStop();

    boolean isMicEnabled();

    void onMicRefresh();

    /** 送礼提示（歌曲开始 30 秒后）是否已处理过 */
    boolean isPromptHandled();

    void showPrompt();

    void dismissPrompt();

    /** 点赞的心形动画播完 */
    void onHeartPlayed();
}
