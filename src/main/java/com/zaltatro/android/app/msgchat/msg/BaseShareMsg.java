/*
 * Shared header of share-style chat payloads. Subclasses call writeJson before adding their own
 * keys in buildContent, and call readJson before reading their own keys in parseContent.
 */
package com.zaltatro.android.app.msgchat.msg;

import com.zaltatro.common.msgcenter.commonui.bean.BaseMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseShareMsg extends BaseMsgContent {
    protected String alert;
    protected int source;
    protected int groupId;
    protected String nickname;
    protected String sourcePath;
    protected int followSource;

    protected final int reservedA = 0;
    protected final int reservedB = 0;

    protected JSONObject extraJson;

    public BaseShareMsg() {
        super();
    }

    public BaseShareMsg(String content) {
        super(content);
    }


    public String getAlert() {
        return alert;
    }

    public void writeJson(JSONObject json) throws JSONException {
        json.put("msgtype", msgType);
        json.put("alert", alert);
        json.put("nickname", nickname);
        json.put("source", source);
        json.put("source_path", sourcePath);
        json.put("follow_source", followSource);
        // groupid is written and read only when source is 5; for any other source it is absent and
        // groupId keeps its value.
        if(source==5){
            json.put("groupid", groupId);
        }
    }

    public void readJson(JSONObject json) throws JSONException {
        // msgtype and alert are required and throw if missing. nickname, source (default 0) and
        // extra are optional, and extraJson keeps its prior value when extra is absent or null.
        msgType = json.getInt("msgtype");
        alert = json.getString("alert");
        if (!json.isNull("nickname")) {
            nickname = json.getString("nickname");
        }
        source = json.optInt("source", 0);
        if(source==5){
            groupId = json.optInt("groupid", 0);
        }
        if(!json.isNull("extra")){
            extraJson = json.getJSONObject("extra");
        }
    }

}
