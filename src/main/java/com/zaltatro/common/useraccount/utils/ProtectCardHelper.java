package com.zaltatro.common.useraccount.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 登录后帐号服务要求的安全验证：在浏览器里打开它给的验证地址。
 */
public class ProtectCardHelper {

    /**
     * @param title         验证页标题
     * @param url           验证地址，为空时不打开
     * @param withH5Checker 打开登录页的一方要求网页验证
     */
    public static void show(Context context, String title, String url, boolean withH5Checker) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
