package com.zaltatro.android.common.utils;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 分享子类型（share_subtype）：非空且不为"0"时有效。
 */
public class ShareUtils2 {

    public static boolean isValidSubtype(String subtype) {
        return !TextUtils.isEmpty(subtype) && !"0".equals(subtype);
    }

    public static boolean hasValidSubtype(JSONObject json) {
        return json != null && isValidSubtype(json.optString("share_subtype"));
    }
}
