/*
 * Holds one gift-sending chat event with sender, receiver, gift and level fields behind getters
 * and setters. Only the two nickname getters turn null into an empty string; every other getter
 * returns the stored value, so image URLs, gift name and content may be null.
 */
package com.zaltatro.ktv.android.live.enitity;

public class SendGiftMsg extends BaseChatMsg{
    private long senderId;// 送礼人的ID
    private int giftId;//礼物的id
    private String giftName;//礼物名
    private String giftUrl;//礼物图片Url
    private long receiveId;//接收者的ID
    private String senderNickname;
    private String receiveNickname;
    private String senderHeadImg;//发送者头像
    private String receiveImg;//接收者头像
    private int rich_level;//财富等级
    private int f_wrank_lvid;
    private int giftNum;//赠送个数
    private String content;  //内容

    public int getRich_level() {
        return rich_level;
    }

    public void setRich_level(int rich_level) {
        this.rich_level = rich_level;
    }
    public int getF_wrank_lvid() {
        return f_wrank_lvid;
    }

    public void setF_wrank_lvid(int f_wrank_lvid) {
        this.f_wrank_lvid = f_wrank_lvid;
    }
    /**
     * Receiver avatar; may be null, since the getter has no fallback.
     */
    public String getReceiveImg() {
        return receiveImg;
    }

    public void setReceiveImg(String receiveImg) {
        this.receiveImg = receiveImg;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public long getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(long receiveId) {
        this.receiveId = receiveId;
    }

    /**
     * Returns an empty string when unset, so display code need not check for null.
     */
    public String getSenderNickname() {
        return senderNickname==null?"":senderNickname;
    }

    public void setSenderNickname(String senderNickname) {
        this.senderNickname = senderNickname;
    }

    /**
     * Same null-to-empty rule as the sender nickname.
     */
    public String getReceiveNickname() {
        return receiveNickname==null?"":receiveNickname;
    }

    public void setReceiveNickname(String receiveNickname) {
        this.receiveNickname = receiveNickname;
    }

    public String getSenderHeadImg() {
        return senderHeadImg;
    }

    public void setSenderHeadImg(String senderHeadImg) {
        this.senderHeadImg = senderHeadImg;
    }
    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }
    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    /**
     * Stored as given; unlike MobileGiftSendMsg, setting the count flags nothing else.
     */
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
