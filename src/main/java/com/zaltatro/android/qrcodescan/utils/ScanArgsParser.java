package com.zaltatro.android.qrcodescan.utils;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * 网页打开扫码页时带的参数：JSON 的每一项按类型放进页面的参数（文字、整数、长整数、小数、真假）；
 * 其他类型（对象、数组）以文字放入。
 */
public class ScanArgsParser {

    public static Bundle parseArguments(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json == null) {
            return bundle;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.opt(key);
            if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value != null && value != JSONObject.NULL) {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }
}
