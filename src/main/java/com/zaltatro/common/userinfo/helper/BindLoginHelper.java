package com.zaltatro.common.userinfo.helper;

import android.content.Intent;

import rx.Subscription;

/**
 * 帐号安全检查里"绑定手机登录"的步骤：持有进行中的请求，页面结果交回给它
 */
public class BindLoginHelper {
    private Subscription subscription;

    /** 这一步不打开页面，没有要处理的页面结果 */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
    }
}
