package com.zaltatro.fanxing.util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 请求参数转换.
 */
public class HttpParamUtils {

    /** 参数表转表单键值对, 值为 null 的跳过 */
    public static List<NameValuePair> toNameValuePairs(Map<String, Object> params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    pairs.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
                }
            }
        }
        return pairs;
    }
}
