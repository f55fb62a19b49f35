package com.zaltatro.android.app.player.musicpkg;

/**
 * 播放条上听歌面板的回调：面板所在页面实现 {@link PlayerPanelListener}，
 * 面板据此判断页面是否在前台
 */
public interface PlayerPanelCallbacks {

    interface PlayerPanelListener {
        /** 面板所在页面是否在前台 */
        boolean isPageResume();
    }
}
