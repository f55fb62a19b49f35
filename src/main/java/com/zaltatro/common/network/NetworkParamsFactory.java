package com.zaltatro.common.network;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 请求参数的排序串与签名
 */
public class NetworkParamsFactory {

    /** 按参数名排序拼成 a=1&b=2 */
    public static String getSortedQueryString(Map<String, ?> params) {
        return UrlFactory.buildQueryString(params);
    }

    /** 签名: 文本 UTF-8 编码后的 MD5, 小写十六进制 */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
