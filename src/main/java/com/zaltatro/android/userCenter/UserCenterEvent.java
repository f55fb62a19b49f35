package com.zaltatro.android.userCenter;

/**
 * 个人中心的资料变了：changed 为有变动，refresh 为要向服务器重新取资料（否则用本地已有的刷新显示）。
 */
public class UserCenterEvent {

    private final boolean changed;
    private boolean refresh = true;

    public UserCenterEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
