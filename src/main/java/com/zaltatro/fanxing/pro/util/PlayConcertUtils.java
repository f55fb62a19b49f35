package com.zaltatro.fanxing.pro.util;

import android.content.Intent;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.fanxing.FXNotifyJumpActivity;

import org.json.JSONObject;

/**
 * 演唱会推送：打开推送里那场演唱会的 Intent。
 */
public class PlayConcertUtils {

    /**
     * @param key 推送 JSON 里演唱会 id 的字段名
     */
    public static Intent getConcertIntent(JSONObject json, String key) {
        Intent intent = new Intent(KGCommonApplication.getContext(), FXNotifyJumpActivity.class);
        intent.putExtra(key, json.optString(key));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
