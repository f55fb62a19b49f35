package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 分享子类型（share_subtype）：非空且不为"0"时有效。
 */
public class ShareUtils2 {

    /** 链接后附上附加信息（没有时原样） */
    public static String appendExtra(String link, String extra) {
        return android.text.TextUtils.isEmpty(extra) ? link : link + extra;
    }

    public static boolean isValidSubtype(String subtype) {
        return !TextUtils.isEmpty(subtype) && !"0".equals(subtype);
    }

    public static boolean hasValidSubtype(JSONObject json) {
        return json != null && isValidSubtype(json.optString("share_subtype"));
    }
}
