/*
 * Holds one lottery event's data and adapts it to GiftHornContract.GoldenEggMessage so it can be
 * shown as a horn banner. Fields are filled through the setters. The overriding getters map
 * playerId, headImg and nickname to the sending side and receiverId and receiverNickName to the
 * receiving side. Images and colors come from the nested Ext and are parsed on every call, falling
 * back to an empty string, a zero color or a null drawable. Several interface methods return fixed
 * values rather than fields.
 */
package com.zaltatro.ktv.android.live.enitity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.zaltatro.common.utils.CommonUtils;

import java.util.List;

public class LotteryInfo implements GiftHornContract.GoldenEggMessage {

    /** 房间类型 秀场直播 */
    public static int ROOM_TYPE_LIVE = 1;
    /** 房间类型 K房 */
    public static int ROOM_TYPE_KROOM = 2;

    private long lotteryId;
    private int lotteryType;
    private String lotteryName;
    private int countdown;
    private String headImg;
    private String nickname;
    private long roomId;
    private int roomType; //房间类型   1-直播间 2-k房
    private long playerId;


    private int giftId;
    private String giftName;
    private String giftUrl;
    private int giftNum;
    private String selfMsg;
    private String guestMsg;
    private long serverTime;
    private long startTime;
    private long endTime;
    private long receiverId;
    private String receiverNickName;
    private String receiverRoomName;
    private String title;
    private int broadcast_time;//小喇叭广播时长， 单位秒
    /**
     * Optional styling block; every use of it in this class tolerates null, either by an explicit
     * check or by catching the exception.
     */
    private Ext ext;
    /**
     * Text returned by getHornContent as the banner body.
     */
    private String broadcast;
    private long getLocalTime;
    private int giftType;

    public int getGiftType() {
        return giftType;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public long getGetLocalTime() {
        return getLocalTime;
    }

    public void setGetLocalTime(long getLocalTime) {
        this.getLocalTime = getLocalTime;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }

    public LotteryInfo.Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }


    public int getBroadcast_time() {
        return broadcast_time;
    }

    public void setBroadcast_time(int broadcast_time) {
        this.broadcast_time = broadcast_time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverNickName() {
        return receiverNickName;
    }

    public void setReceiverNickName(String receiverNickName) {
        this.receiverNickName = receiverNickName;
    }

    public String getReceiverRoomName() {
        return receiverRoomName;
    }

    public void setReceiverRoomName(String receiverRoomName) {
        this.receiverRoomName = receiverRoomName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public String getSelfMsg() {
        return selfMsg;
    }

    public void setSelfMsg(String selfMsg) {
        this.selfMsg = selfMsg;
    }

    public String getGuestMsg() {
        return guestMsg;
    }

    public void setGuestMsg(String guestMsg) {
        this.guestMsg = guestMsg;
    }

    public long getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(long lotteryId) {
        this.lotteryId = lotteryId;
    }

    public int getLotteryType() {
        return lotteryType;
    }

    public void setLotteryType(int lotteryType) {
        this.lotteryType = lotteryType;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public void setLotteryName(String lotteryName) {
        this.lotteryName = lotteryName;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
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

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    /**
     * The sending side of the horn is the lottery's player: id, avatar and name come straight from
     * playerId, headImg and nickname.
     */
    @Override
    public long getHornFromUserId() {
        return playerId;
    }

    @Override
    public String getHornFromUserAvatarUrl() {
        return headImg;
    }

    @Override
    public String getHornFromUserName() {
        return nickname;
    }

    /**
     * No gift box items are attached to this horn; callers receive null, not an empty list.
     */
    @Override
    public List<GiftBoxItem> getGiftBoxItemList() {
        return null;
    }

    /**
     * The receiving side maps to receiverId and receiverNickName, while the receiver avatar getter
     * always returns an empty string.
     */
    @Override
    public long getHornToUserId() {
        return receiverId;
    }

    @Override
    public String getHornToUserName() {
        return receiverNickName;
    }

    @Override
    public String getHornToUserAvatarUrl() {
        return "";
    }

    /**
     * Room id passes through unchanged; roomType is not exposed through the horn interface.
     */
    @Override
    public long getHornRoomId() {
        return roomId;
    }

    /**
     * Always 1 for this class, whatever lotteryType holds.
     */
    @Override
    public int getHornType() {
        return 1;
    }

    /**
     * Falls back to an empty string when ext is missing or its lotteryUrl is null or empty, so
     * callers never receive null here.
     */
    @Override
    public String getHornGiftImageUrl() {
        if (ext != null && !TextUtils.isEmpty(ext.getLotteryUrl())) {
            return ext.getLotteryUrl();
        }
        return "";
    }

    /**
     * Gift count is giftNum unchanged.
     */
    @Override
    public int getHornGiftCount() {
        return giftNum;
    }

    /**
     * Converts broadcast_time from seconds to milliseconds, for example 8 becomes 8000.
     */
    @Override
    public long getHornAnimationDuration() {
        return this.broadcast_time * 1000;
    }

    /**
     * Fixed at 0; lottery data carries no rank reward level.
     */
    @Override
    public int getRankRewardLevelId() {
        return 0;
    }

    @Override
    public String getHornContent() {
        return broadcast;
    }

    /**
     * Parses ext.nicknameColor with Color.parseColor, which accepts forms such as #RRGGBB. A
     * missing ext leaves 0, and a null or malformed string throws inside the try and also yields
     * 0, which as an ARGB int is fully transparent.
     */
    @Override
    public int getUserNameColor() {
        int color = 0;
        try {
            if (ext != null)
                color = Color.parseColor(ext.nicknameColor);
        } catch (Exception e) {
        }
        return color;
    }

    /**
     * Builds a two-color gradient from ext.bgStartColor to ext.bgEndColor through
     * CommonUtils.createGradientDrawable. If ext is null or either color fails to parse, the
     * exception is swallowed and null is returned, so callers must handle a null background.
     */
    @Override
    public Drawable getBackgroundDrawable() {
        GradientDrawable drawable = null;
        try {
            drawable = CommonUtils.createGradientDrawable(new int[]{Color.parseColor(ext.bgStartColor), Color.parseColor(ext.bgEndColor)}, 0);
        } catch (Exception e) {
        }
        return drawable;
    }

    /**
     * Raw color strings and image URLs; nothing is validated when they are set, and only the outer
     * class's getters parse them.
     */
    public static class Ext {
        private String bgStartColor;
        private String bgEndColor;
        /**
         * nickname颜色
         */
        private String nicknameColor;
        private String lotteryUrl;
        /**
         * 空中奖时显示的图片
         */
        private String missImgUrl;

        public String getMissImgUrl() {
            return missImgUrl;
        }

        public void setMissImgUrl(String missImgUrl) {
            this.missImgUrl = missImgUrl;
        }

        public String getNicknameColor() {
            return nicknameColor;
        }

        public void setNicknameColor(String nicknameColor) {
            this.nicknameColor = nicknameColor;
        }

        public String getLotteryUrl() {
            return lotteryUrl;
        }

        public void setLotteryUrl(String lotteryUrl) {
            this.lotteryUrl = lotteryUrl;
        }

        public String getBgStartColor() {
            return bgStartColor;
        }

        public void setBgStartColor(String bgStartColor) {
            this.bgStartColor = bgStartColor;
        }

        public String getBgEndColor() {
            return bgEndColor;
        }

        public void setBgEndColor(String bgEndColor) {
            this.bgEndColor = bgEndColor;
        }
    }

}
