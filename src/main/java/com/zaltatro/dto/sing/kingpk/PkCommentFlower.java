package com.zaltatro.dto.sing.kingpk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PK 评论里的送花/送礼信息, 从评论的 extra(JSON) 中读出
 */
public class PkCommentFlower {
    private int flowerNum;
    private long senderId;
    private String giftName;
    private int giftNum;
    private String giftImg;
    private long bigGiftId;
    private String senderName;
    private String receiverName;

    public PkCommentFlower(String extra) {
        if (extra == null || extra.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(extra);
            flowerNum = json.optInt("flowerNum");
            senderId = json.optLong("senderId");
            giftName = json.optString("giftName");
            giftNum = json.optInt("giftNum");
            giftImg = json.optString("giftImg");
            bigGiftId = json.optLong("bigGiftId");
            senderName = json.optString("senderName");
            receiverName = json.optString("receiverName");
        } catch (JSONException e) {
            // extra 不是 JSON 时各项保持默认值
        }
    }

    public int getFlowerNum() {
        return flowerNum;
    }

    public long getSenderId() {
        return senderId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public String getGiftImg() {
        return giftImg;
    }

    public long getBigGiftId() {
        return bigGiftId;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getReceiverName() {
        return receiverName;
    }
}
