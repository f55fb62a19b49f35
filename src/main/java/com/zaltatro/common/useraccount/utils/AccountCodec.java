package com.zaltatro.common.useraccount.utils;

import android.util.Base64;

/**
 * 帐号数据的传输编码：加密后的字节以 Base64 文本保存和传递
 */
public class AccountCodec {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
