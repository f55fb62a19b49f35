package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.ktv.android.song.entity.KtvOpusEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私信里分享的 K 歌作品（msgtype 253）：信封加上 "data"（url、headImage、content、title），
 * 收到后由 KtvOpusMsg 读出。
 */
public class KtvSongMsgEncoder extends BaseShareMsg {

    public static final int MSG_TYPE = 253;

    private KtvOpusEntity opus;

    private KtvSongMsgEncoder(KtvOpusEntity opus, int source, String nickname, int groupId,
                              String sourcePath, int followSource) {
        super();
        this.msgType = MSG_TYPE;
        this.opus = opus;
        this.alert = "[分享作品]" + (opus == null || opus.getTitle() == null ? "" : opus.getTitle());
        this.source = source;
        this.nickname = nickname;
        this.groupId = groupId;
        this.sourcePath = sourcePath;
        this.followSource = followSource;
    }

    public static String encode(KtvOpusEntity opus, int source, String nickname, int groupId,
                                String sourcePath, int followSource) {
        return new KtvSongMsgEncoder(opus, source, nickname, groupId, sourcePath, followSource).buildContent();
    }

    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
            JSONObject data = new JSONObject();
            if (opus != null) {
                data.put("url", opus.getUrl());
                data.put("headImage", opus.getHeadImage());
                data.put("content", opus.getContent());
                data.put("title", opus.getTitle());
            }
            json.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 只用于发出；收到的内容由 KtvOpusMsg 读
     */
    @Override
    public void parseContent(String content) {
    }
}
