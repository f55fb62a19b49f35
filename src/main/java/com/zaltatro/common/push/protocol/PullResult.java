package com.zaltatro.common.push.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer of one pull (PullTask): {"status":1,"data":{"userid":..,"pull":0|1,"items":[{"type":..,
 * "key":..,"value":..}]}}. pull 1 asks the client to pull again at once.
 */
public class PullResult {

    public static class PullItem {
        public String type;
        public String key;
        public String value;
    }

    public static class Data {
        public long userId;
        public boolean pull;
        public final List<PullItem> items = new ArrayList<PullItem>();
    }

    private Data data;

    public static PullResult fromJson(JSONObject json) {
        PullResult result = new PullResult();
        JSONObject data = json == null || json.optInt("status") != 1 ? null : json.optJSONObject("data");
        if (data == null) {
            return result;
        }
        result.data = new Data();
        result.data.userId = data.optLong("userid");
        result.data.pull = data.optInt("pull") == 1;
        JSONArray items = data.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject obj = items.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            PullItem item = new PullItem();
            item.type = obj.optString("type");
            item.key = obj.optString("key");
            item.value = obj.optString("value");
            result.data.items.add(item);
        }
        return result;
    }

    public Data getData() {
        return data;
    }

    public boolean needsPull() {
        return data != null && data.pull;
    }

    public boolean hasMessages() {
        return data != null && !data.items.isEmpty();
    }
}
