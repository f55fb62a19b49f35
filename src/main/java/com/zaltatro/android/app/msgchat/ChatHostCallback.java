package com.zaltatro.android.app.msgchat;

/**
 * 私信页交给消息列表、标题栏和通知的会话信息与页面跳转。
 */
public interface ChatHostCallback {

    String getChatUserId();

    long getTargetUserId();

    String getChatNickname();

    String getChatPhoto();

    String getChatSubtitle();

    /** 记下需要重新拉取消息，页面回到前台时拉取 */
    void markPendingRefresh();

    void openTargetUserZone();

    void openSelfUserZone();

    void openReportPage();

    void onFollowChanged();
}
