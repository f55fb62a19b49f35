package com.zaltatro.common.userinfo.bind;

import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.utils.ToastUtils;

/**
 * 帐号安全弹窗里的绑定微信（stand-in）：绑定要先经微信授权，微信开放平台这一外部登录服务不在这里，
 * 所以 startBind 提示用户换一种方式并回调绑定失败，从不绑定。
 */
public class PhoneBinder {
    private AbsFrameworkActivity activity;

    public PhoneBinder(AbsFrameworkActivity activity) {
        this.activity = activity;
    }

    public void startBind(PhoneBindCallback callback) {
        if (activity != null) {
            ToastUtils.show(activity, "未安装微信，请使用其他方式绑定");
        }
        if (callback != null) {
            callback.onBindResult(false);
        }
    }

    public void release() {
        activity = null;
    }
}
