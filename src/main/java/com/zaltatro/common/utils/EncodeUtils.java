package com.zaltatro.common.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 请求参数的编码
 */
public class EncodeUtils {

    /**
     * UTF-8的URL编码，null得到空串
     */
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
