package com.zaltatro.common.push.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of one poll (PollPusher): the pushed messages and the pushed config values, each a
 * key/value pair. The answer carries them under data.messages and data.configs as arrays of
 * {"key": ..., "value": ...}; entries without a key are skipped.
 */
public class PollResult {
    private final List<PushMessage> messages = new ArrayList<PushMessage>();
    private final List<PushMessage> configs = new ArrayList<PushMessage>();

    public static PollResult fromJson(JSONObject json) {
        PollResult result = new PollResult();
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data != null) {
            readPairs(data.optJSONArray("messages"), result.messages);
            readPairs(data.optJSONArray("configs"), result.configs);
        }
        return result;
    }

    private static void readPairs(JSONArray array, List<PushMessage> out) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.has("key")) {
                out.add(new PushMessage(item.optString("key"), item.optString("value")));
            }
        }
    }

    public List<PushMessage> getMessages() {
        return messages;
    }

    public List<PushMessage> getConfigs() {
        return configs;
    }

    public void addMessages(List<PushMessage> list) {
        if (list != null) {
            messages.addAll(list);
        }
    }

    public void addConfigs(List<PushMessage> list) {
        if (list != null) {
            configs.addAll(list);
        }
    }
}
