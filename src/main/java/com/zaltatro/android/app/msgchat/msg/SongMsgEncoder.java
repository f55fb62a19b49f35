package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.android.common.entity.KGSong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享歌曲的私信（msgtype 251）：歌曲的 hash、显示名（“歌手 - 歌名”）、歌手、封面和分享语。
 * encode 生成要发出的内容，构造方法读出收到的内容，getSong 还原成可播放的歌曲。
 */
public class SongMsgEncoder extends BaseShareMsg {

    public static final int MSG_TYPE = 251;

    private String hash;
    private String displayName;
    private String singerName;
    private String imageUrl;
    private String shareText;

    public SongMsgEncoder(String content) {
        super(content);
    }

    private SongMsgEncoder(KGSong song, int source, String nickname, int groupId) {
        super();
        this.msgType = MSG_TYPE;
        this.hash = song.getHashValue();
        this.displayName = song.getDisplayName();
        this.singerName = song.getSingerName();
        this.imageUrl = song.getImageUrl();
        this.shareText = song.getShareText();
        this.alert = "[歌曲]" + (displayName == null ? "" : displayName);
        this.source = source;
        this.nickname = nickname;
        this.groupId = groupId;
    }

    public static String encode(KGSong song, int source, String nickname, int groupId,
                                String sourcePath, int followSource) {
        SongMsgEncoder msg = new SongMsgEncoder(song, source, nickname, groupId);
        msg.sourcePath = sourcePath;
        msg.followSource = followSource;
        return msg.buildContent();
    }

    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
            json.put("hash", hash);
            json.put("filename", displayName);
            json.put("singername", singerName);
            json.put("img", imageUrl);
            json.put("sharetext", shareText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void parseContent(String content) {
        try {
            JSONObject json = new JSONObject(content);
            readJson(json);
            hash = json.optString("hash");
            displayName = json.optString("filename");
            singerName = json.optString("singername");
            imageUrl = json.optString("img");
            shareText = json.optString("sharetext");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息里的歌曲；内容读不出时各字段为空
     */
    public KGSong getSong() {
        KGSong song = new KGSong("/消息中心/私聊");
        song.setHashValue(hash);
        song.setDisplayName(displayName);
        song.setSingerName(singerName);
        song.setImageUrl(imageUrl);
        song.setShareText(shareText);
        return song;
    }
}
