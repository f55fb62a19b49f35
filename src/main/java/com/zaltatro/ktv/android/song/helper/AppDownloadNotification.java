package com.zaltatro.ktv.android.song.helper;

/**
 * 翻唱作品页的头部回调：列表滚动时头部滚出的比例（0 到 1），以及退出时由页面自己收尾。
 */
public interface AppDownloadNotification {

    void onHeaderScroll(float ratio);

    void onExit();
}
