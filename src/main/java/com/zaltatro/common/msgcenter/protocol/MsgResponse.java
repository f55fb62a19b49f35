package com.zaltatro.common.msgcenter.protocol;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线消息接口的应答。
 */
public class MsgResponse {

    /**
     * 一批离线消息：应答 {"status":1,"data":{"total":..,"lastmsgid":..,"offset":..,"list":[消息,..]}}，
     * 按发送者分组后每组一个。
     */
    public static class OfflineMsgGroup {
        public int status;
        public int total;
        public long lastMsgId;
        public int offset;
        public String tag;
        public List<MsgEntity> messages;

        /** uid 为收消息的用户；needCheckTag 时丢掉不认识的 tag 的消息 */
        public void parseJson(JSONObject root, long uid, boolean needCheckTag) throws JSONException {
            status = root.optInt("status");
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                return;
            }
            total = data.optInt("total");
            lastMsgId = data.optLong("lastmsgid");
            offset = data.optInt("offset");
            JSONArray list = data.optJSONArray("list");
            if (list == null) {
                return;
            }
            messages = new ArrayList<MsgEntity>();
            for (int i = 0; i < list.length(); i++) {
                try {
                    MsgEntity entity = MsgEntity.buildFromJson(list.getJSONObject(i), uid, i == list.length() - 1, needCheckTag);
                    if (entity != null) {
                        messages.add(entity);
                        if (tag == null) {
                            tag = entity.tag;
                        }
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
            }
        }

        /** 这批带回了消息 */
        public boolean hasMore() {
            return messages != null && !messages.isEmpty();
        }

        public boolean isValid() {
            return tag != null && messages != null;
        }
    }

    /** 一次拉取的结果：总数、最后一条的 id，以及按发送者分好的组（没有消息时为 null） */
    public static class OfflineMsgPayload {
        public int total;
        public long lastMsgId;
        public List<OfflineMsgGroup> groups;

        public boolean isSuccess() {
            return groups != null;
        }
    }
}
