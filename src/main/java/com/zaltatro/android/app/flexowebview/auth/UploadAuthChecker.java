package com.zaltatro.android.app.flexowebview.auth;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 网页要上传应用日志时的校验：网页交来的 auth_token 要与打开这个网页的地址里带的 auth_token 参数相同，
 * 即只有带着令牌打开的反馈网页才能要日志。地址或令牌为空时不通过。
 */
public class UploadAuthChecker {

    public static boolean check(String pageUrl, String authToken) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(authToken)) {
            return false;
        }
        try {
            return authToken.equals(Uri.parse(pageUrl).getQueryParameter("auth_token"));
        } catch (UnsupportedOperationException e) {
            return false; // not a hierarchical URL
        }
    }
}
