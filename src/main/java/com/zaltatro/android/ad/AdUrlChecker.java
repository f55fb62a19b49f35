/*
 * Turns an ad target's unified URL, Base64 text holding a JSON object, into a JSONObject, and
 * checks for the URL's presence and for required keys. A failure at either decoding step yields an
 * empty JSONObject instead of an exception, so callers can test keys without catching anything.
 */
package com.zaltatro.android.ad;

import android.text.TextUtils;
import android.util.Base64;

import com.zaltatro.common.utils.LogUtils;

import org.json.JSONObject;

public class AdUrlChecker {

    protected static boolean hasUnifiedUrl(AdTarget adclick) {
        if (TextUtils.isEmpty(adclick.getUnifiedUrl())) {
            LogUtils.debug("AdUnifiedUrlChecker", "UnifiedUrl null");
            return false ;
        }
        return true;
    }

    protected static JSONObject parseUnifiedUrl(AdTarget adTarget) {
        // A null URL goes straight to an empty object; any other value is decoded.
        if (adTarget.getUnifiedUrl() == null) {
            return emptyJson();
        }
        return decodeUnifiedJson(adTarget.getUnifiedUrl());
    }

    private static JSONObject decodeUnifiedJson(String unifiedUrl) {
        byte[] decodeUrl;
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught here.
            decodeUrl = Base64.decode(unifiedUrl.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            LogUtils.error(e);
            return emptyJson();
        }
        String jsonS = new String(decodeUrl);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonS);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = emptyJson();
        }
        return jsonObject;
    }

    public static JSONObject emptyJson() {
        return new JSONObject();
    }

    /**
     * Stops at the first missing key; with no keys given it returns true.
     */
    protected static boolean hasAllKeys(JSONObject jsonObject, String... keys) {
        for (String key : keys) {
            if (!jsonObject.has(key)) {
                return false;
            }
        }
        return true;
    }
}
