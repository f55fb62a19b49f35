package com.zaltatro.common.thirdparty.weibo;

import android.os.SystemClock;

/**
 * 记下微博登录开始的时刻: 授权结果回来时据此区分登录与分享。
 */
public class LoginStatHelper {

    private static volatile long weiboLoginStart;

    public static void markWeiboLogin() {
        weiboLoginStart = SystemClock.elapsedRealtime();
    }

    /** 最近一次微博登录开始的时刻 (elapsedRealtime), 没有时为 0 */
    public static long getWeiboLoginStart() {
        return weiboLoginStart;
    }
}
