package com.zaltatro.common.share.model;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.zaltatro.common.social.weibo.auth.WeiboBaseListener;

/**
 * 微博 SSO 授权（stand-in）：微博开放平台 SDK 是外部的登录服务，这里不接入，
 * 授权一律回调“未安装微博客户端”，从不登录。
 */
public class WeiboSsoHandler {
    public static final String ERROR_NOT_INSTALLED = "not_installed";

    private final Activity activity;

    public WeiboSsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(WeiboBaseListener listener) {
        if (listener != null) {
            listener.onFailure(new WbConnectErrorMessage(ERROR_NOT_INSTALLED, "未安装微博客户端，请使用其他方式登录"));
        }
    }

    /** 授权页的结果：没有 SDK 打开授权页，不会有结果要处理 */
    public void authorizeCallback(int requestCode, int resultCode, Intent data) {
    }
}
