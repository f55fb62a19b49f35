package com.zaltatro.android.app.msgchat.sharesong;

/**
 * 选歌分享页的目标：打开它的页面（类）与要分享给的用户 id。
 */
public class SongShareHelper {
    private static final SongShareHelper INSTANCE = new SongShareHelper();

    private Class<?> targetPage;
    private long targetUserId;

    public static SongShareHelper getInstance() {
        return INSTANCE;
    }

    public void setShareTarget(Class<?> page, long userId) {
        this.targetPage = page;
        this.targetUserId = userId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }
}
