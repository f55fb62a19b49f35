package com.zaltatro.common.useraccount.utils;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 把用户 id 编成放进网址的 key：UTF-8 字节的 URL 安全 Base64，不带换行和补位。
 */
public class KeyEncoder {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
