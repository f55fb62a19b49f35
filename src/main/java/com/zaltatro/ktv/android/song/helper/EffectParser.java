package com.zaltatro.ktv.android.song.helper;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads an upload's sound effects (a JSON object): its extended effect is the "extEffect" member,
 * handed on as text; sound effects without one, or that are not JSON, give an empty string.
 */
public class EffectParser {

    public static String parseExtEffect(String soundEffects) {
        if (TextUtils.isEmpty(soundEffects)) {
            return "";
        }
        try {
            Object ext = new JSONObject(soundEffects).opt("extEffect");
            return ext == null || ext == JSONObject.NULL ? "" : ext.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
