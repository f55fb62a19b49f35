/*
 * Decodes a received gift message: header fields via readJson, then sender, receiver, count and
 * gift details into public fields; buildContent returns null.
 */
package com.zaltatro.android.app.msgchat.msg;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftMsg extends BaseShareMsg{

    public long senderId;
    public long receiverId;
    public String senderName;
    public String receiverName;
    public int num;


    public String giftName;
    public String giftUrl;

    public GiftMsg(String content) {
        super(content);
    }

    @Override
    public void parseContent(String content) {
        // Only invalid JSON or a missing msgtype or alert throws here, and that leaves every gift
        // field at its previous value.
        try {
            JSONObject json = new JSONObject(content);
            readJson(json);
            // The opt getters never throw here: missing numbers become 0 and missing strings
            // become an empty string.
            senderId = json.optLong("senderId");
            receiverId = json.optLong("receiverId");
            num = json.optInt("num");
            senderName = json.optString("senderName");
            receiverName = json.optString("receiverName");
            giftName = json.optString("giftName");
            giftUrl = json.optString("giftUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildContent() {
        return null;
    }
}
