package com.zaltatro.common.useraccount.utils;

import android.util.Base64;

/**
 * 网页与客户端之间传图片等二进制数据用的Base64：编码结果不换行，解码接受带换行的内容。
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
