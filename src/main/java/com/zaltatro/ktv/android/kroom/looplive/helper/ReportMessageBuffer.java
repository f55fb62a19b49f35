/*
 * Keeps a rolling buffer of chat messages of type 291, converted to ReportMessage entries, and
 * serializes the whole buffer to JSON on demand. A null message, or one without base content, is
 * dropped. Once 60 entries are held, the oldest entry is removed before the new one is added.
 */
package com.zaltatro.ktv.android.kroom.looplive.helper;

import com.zaltatro.ktv.android.common.helper.JsonUtils;
import com.zaltatro.ktv.android.kroom.looplive.entity.ReportMessage;
import com.zaltatro.ktv.android.live.enitity.BaseChatMsg;

import java.util.ArrayList;

public class ReportMessageBuffer {

    private ArrayList<ReportMessage> messages = new ArrayList<ReportMessage>();

    public void addMessage(BaseChatMsg msg) {
        if(msg == null || msg.getBaseContent() == null) {
            return;
        }

        // The eviction runs before the add, so the list never holds more than 60 entries. Messages
        // of any other type neither evict an entry nor get stored.
        if(msg.getType() == 291 && messages.size() >= 60) {
            messages.remove(0);
        }

        if(msg.getType() == 291) {
            messages.add(toReportMessage(msg));
        }
    }

    public void clearMessages(){
        messages.clear();
    }

    public String getMessagesJson() {
        return JsonUtils.toJson(messages);
    }

    private ReportMessage toReportMessage(BaseChatMsg msg) {
        String text = msg.getBaseContent().toString();
        return new ReportMessage(msg.getPlayerId(), msg.getNickname(), text);
    }
}
