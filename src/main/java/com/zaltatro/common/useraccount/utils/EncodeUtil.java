package com.zaltatro.common.useraccount.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 放进请求参数的文字按UTF-8做URL编码
 */
public class EncodeUtil {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
