/*
 * Describes one gift sent in a room and exposes its attached extra gifts through IGiftBoxMessage.
 * Most fields are public and read directly, while a few private ones go through getters.
 * setGiftNum also flags large sends by setting groudCount, so assigning giftNum directly skips
 * that flag.
 */
package com.zaltatro.ktv.android.live.enitity;

import java.util.List;

public class MobileGiftSendMsg implements IGiftBoxMessage{
    /**
     * Threshold for setGiftNum: a count of HIT_NUM or more sets groudCount to 1.
     */
    public static final int HIT_NUM = 50;
    public int giftId;
    private int bigGiftId;
    public int giftType;
    public String giftName = "";
    public int giftNum;// 礼物个数
    public String giftUrl;
    private long totalCoin;
    public long roomId;// 房间ID
    private long sendId;// 送礼人的ID
    private String nickname;
    private String headImg;//发送者头像
    public String receiverNickname;
    public String  receiverHeadImg;
    private int rich_level;//财富等级
    private int f_wrank_lvid;
    public long timestamp;
    private long giftPrice;
    public List<GiftBoxItem> other_gifts;

    /**
     * Starts at 0; setGiftNum only ever raises it to 1, while setGroudCount can set any value.
     */
    public int groudCount = 0;
    public int lastNum;
    public String combo_id;

    public int t_rich_level;

    public int t_wrank_lvid;
    public long receiverId;

    public long getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(long giftPrice) {
        this.giftPrice = giftPrice;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    /**
     * For example setGiftNum(50) sets groudCount to 1, and a later setGiftNum(10) leaves it at 1
     * because nothing here lowers it.
     */
    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
        if(giftNum >= HIT_NUM){
            groudCount = 1;
        }
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public long getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public long getSendId() {
        return sendId;
    }

    public void setSendId(long sendId) {
        this.sendId = sendId;
    }
    /**
     * Returns an empty string instead of null, so callers can display or concatenate it directly.
     */
    public String getNickname() {
        return nickname==null?"":nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getBigGiftId() {
        return bigGiftId;
    }

    public void setBigGiftId(int bigGiftId) {
        this.bigGiftId = bigGiftId;
    }

    public void setGroudCount(int count){
        groudCount = count;
    }

    public void setRich_level(int level){
        rich_level = level;
    }

    public int getRich_level(){
        return rich_level;
    }

    public int getF_wrank_lvid() {
        return f_wrank_lvid;
    }

    public void setF_wrank_lvid(int f_wrank_lvid) {
        this.f_wrank_lvid = f_wrank_lvid;
    }

    /**
     * Returns other_gifts exactly as stored, which may be null.
     */
    @Override
    public List<GiftBoxItem> getGiftBoxItemList() {
        return other_gifts;
    }
}
