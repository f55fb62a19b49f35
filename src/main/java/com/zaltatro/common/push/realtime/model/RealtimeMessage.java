package com.zaltatro.common.push.realtime.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One realtime push message, sent and received as {"topic": ..., "tag": ..., "data": ...}.
 */
public class RealtimeMessage {
    public String topic;
    public String tag;
    public String data;

    public RealtimeMessage(String topic, String tag, String data) {
        this.topic = topic;
        this.tag = tag;
        this.data = data;
    }

    public static RealtimeMessage fromJson(String text) {
        JSONObject json;
        try {
            json = new JSONObject(text);
        } catch (JSONException e) {
            return new RealtimeMessage(null, null, text);
        }
        return new RealtimeMessage(json.optString("topic", null), json.optString("tag", null),
                json.optString("data", null));
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("topic", topic);
            json.put("tag", tag);
            json.put("data", data);
        } catch (JSONException e) {
            // keys are plain strings
        }
        return json.toString();
    }
}
