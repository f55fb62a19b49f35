package com.zaltatro.common.useraccount.app;

import java.lang.ref.WeakReference;

/**
 * 微信登录 (外部登录服务的替身): 这个构建里没有微信的登录 SDK, 登录不会成功, 只提示改用其他方式。
 */
public class KugouLoginHelper {

    private final WeakReference<PartyPlayer> viewRef;

    public KugouLoginHelper(PartyPlayer view) {
        this.viewRef = new WeakReference<PartyPlayer>(view);
    }

    public void login() {
        PartyPlayer view = viewRef.get();
        if (view != null) {
            view.showError("微信登录暂不可用，请使用其他方式登录");
        }
    }

    /** 没有 SDK, 不会有授权过的微信帐号 */
    public boolean isAuthorized() {
        return false;
    }

    /** 没有授权过的帐号, 没有资料可同步 */
    public void syncUserInfo(boolean force) {
    }

    public void release() {
        viewRef.clear();
    }
}
