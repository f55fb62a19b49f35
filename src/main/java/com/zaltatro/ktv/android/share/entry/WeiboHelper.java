package com.zaltatro.ktv.android.share.entry;

import android.content.Context;

import com.zaltatro.common.utils.DeviceUtils;

/**
 * 微博客户端：是否装了按包名查
 */
public class WeiboHelper {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Context context;

    public WeiboHelper(Context context) {
        this.context = context;
    }

    public boolean isInstalled() {
        return DeviceUtils.isAppInstalled(context, WEIBO_PACKAGE);
    }
}
