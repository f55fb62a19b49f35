package com.zaltatro.android.app.uiloader.core.gif;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 按地址的扩展名判断图片是否为GIF
 */
public class GifChecker {

    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        return path.toLowerCase(Locale.US).endsWith(".gif");
    }
}
