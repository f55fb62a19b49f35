package com.zaltatro.android.app.msgchat.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文字私信（msgtype 201）：文字放在信封的 alert 里，和 SubTypeMsg 读的格式相同。
 */
public class TextMsgEncoder extends BaseShareMsg {

    public static final int MSG_TYPE = 201;

    public TextMsgEncoder(String content) {
        super(content);
    }

    private TextMsgEncoder(String text, int source, String nickname, int groupId, String sourcePath, int followSource) {
        super();
        this.msgType = MSG_TYPE;
        this.alert = text;
        this.source = source;
        this.nickname = nickname;
        this.groupId = groupId;
        this.sourcePath = sourcePath;
        this.followSource = followSource;
    }

    public static String encode(String text, int source, String nickname, int groupId, String sourcePath, int followSource) {
        return new TextMsgEncoder(text, source, nickname, groupId, sourcePath, followSource).buildContent();
    }

    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public void parseContent(String content) {
        try {
            readJson(new JSONObject(content));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
