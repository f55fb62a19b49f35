package com.zaltatro.android.app.msgchat.message;

import com.zaltatro.android.app.msgchat.msg.BaseShareMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信里分享的伴奏（msgtype 273）：歌名、歌手、封面和 hash。只读不发。
 */
public class SongMessage extends BaseShareMsg {

    private String songName;
    private String singerName;
    private String imageUrl;
    private String hash;

    public SongMessage(String content) {
        super(content);
    }

    @Override
    public String buildContent() {
        return null;
    }

    @Override
    public void parseContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            readJson(json);
            songName = json.optString("song_name");
            singerName = json.optString("singer_name");
            imageUrl = json.optString("img");
            hash = json.optString("hash");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSongName() {
        return songName;
    }

    public String getSingerName() {
        return singerName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getHash() {
        return hash;
    }
}
