package com.zaltatro.ktv.android.playopus.event;

/**
 * 有人给正在播放的作品送了礼物：礼物、个数与送礼人的昵称，作品播放页据此播放礼物动画。
 */
public class SendGiftEvent {

    public final int giftId;
    public final int giftNum;
    public final String nickName;

    public SendGiftEvent(int giftId, int giftNum, String nickName) {
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.nickName = nickName;
    }
}
