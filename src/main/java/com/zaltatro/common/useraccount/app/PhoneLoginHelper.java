package com.zaltatro.common.useraccount.app;

import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 微博登录 (外部登录服务的替身): 这个构建里没有微博的登录 SDK, 登录不会成功, 只提示改用其他方式。
 */
public class PhoneLoginHelper {

    private final WeakReference<PartyPlayer> viewRef;

    public PhoneLoginHelper(PartyPlayer view) {
        this.viewRef = new WeakReference<PartyPlayer>(view);
    }

    public void login() {
        PartyPlayer view = viewRef.get();
        if (view != null) {
            view.showError("微博登录暂不可用，请使用其他方式登录");
        }
    }

    /** 没有授权过, 不用退出 */
    public void logout() {
    }

    /** 没有 SDK 的授权页, 也就没有要处理的结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        viewRef.clear();
    }
}
