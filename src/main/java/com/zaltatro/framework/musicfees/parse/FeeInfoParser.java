package com.zaltatro.framework.musicfees.parse;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;

import org.json.JSONObject;

/**
 * 从网页给的歌曲 JSON 里读付费信息到歌曲（KGSong 或 KGMusic）上：付费类型 "feetype"。
 */
public class FeeInfoParser {

    public static void parse(JSONObject json, KGSong song) {
        if (json == null || song == null) {
            return;
        }
        if (json.has("feetype")) {
            song.setFeeType(json.optInt("feetype"));
        }
    }

    public static void fillFeeInfo(JSONObject json, KGMusic music) {
        if (json == null || music == null) {
            return;
        }
        if (json.has("feetype")) {
            music.setFeeType(json.optInt("feetype"));
        }
    }
}
