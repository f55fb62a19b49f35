/*
 * Round-trips a message whose only own field is subType, stored under the "subType" key after the
 * shared header.
 */
package com.zaltatro.android.app.msgchat.msg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只有子类型字段的消息类型
 */
public class SubTypeMsg extends BaseShareMsg{

    public int subType;

    public SubTypeMsg(String content) {
        super(content);
    }

    @Override
    public String buildContent() {
        JSONObject json = new JSONObject();
        try {
            writeJson(json);
            json.put("subType",subType);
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
            // A missing subType reads as 0. A header error from readJson skips this line and keeps
            // the previous value.
            subType = json.optInt("subType",0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
