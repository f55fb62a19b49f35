package com.zaltatro.android.app.msgchat.parser;

import com.zaltatro.android.app.msgchat.msg.BaseShareMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 亲密关系提示消息（msgtype 281）：tip 为提示文字，没有时显示信封里的 alert。只收不发。
 */
public class RelationTipMsg extends BaseShareMsg {

    public String tip;

    public RelationTipMsg(String content) {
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
            tip = json.optString("tip", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
