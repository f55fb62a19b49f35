package com.zaltatro.android.share.countersign.request;

import com.zaltatro.android.share.countersign.api.CountersignApi;
import com.zaltatro.common.utils.ClientParams;
import com.zaltatro.framework.share.entity.ShareSong;

import org.json.JSONObject;

import java.util.Map;

/**
 * 系统分享一首歌前向服务器要的分享文字（带暗号）：歌的 hash、名字、来源与暗号的类型、次数、上限。
 */
public class CountersignRequest {
    private final String hash;
    private final String songName;
    private final ShareSong song;
    private final long mediaKey;
    private String shareFrom;
    private int type;
    private int count;
    private int limit;

    public CountersignRequest(String hash, String songName, ShareSong song, long mediaKey) {
        this.hash = hash;
        this.songName = songName;
        this.song = song;
        this.mediaKey = mediaKey;
    }

    public CountersignRequest setShareFrom(String shareFrom) {
        this.shareFrom = shareFrom;
        return this;
    }

    public CountersignRequest setType(int type) {
        this.type = type;
        return this;
    }

    public CountersignRequest setCount(int count) {
        this.count = count;
        return this;
    }

    public CountersignRequest setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    /** the share text from the server; the song's name when the server gives none */
    public String requestShareText() throws Exception {
        Map<String, Object> params = ClientParams.get();
        params.put("hash", hash);
        params.put("songname", songName);
        params.put("media_key", mediaKey);
        params.put("share_from", shareFrom);
        params.put("type", type);
        params.put("count", count);
        params.put("limit", limit);
        params.put("code", song != null ? song.countersignCode : null);
        JSONObject data = CountersignApi.request(params);
        return data.optString("text", songName);
    }
}
