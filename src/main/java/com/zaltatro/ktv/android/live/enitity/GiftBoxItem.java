/*
 * One gift entry of a combo gift list. It can be passed between components as a Parcelable, and
 * convert turns it into a MobileGiftSendMsg.
 */
package com.zaltatro.ktv.android.live.enitity;

import android.os.Parcel;
import android.os.Parcelable;

public class GiftBoxItem implements Parcelable {
    public int giftid;
    public String giftname;
    public String gifturl;
    public int giftnums;
    public float giftcoins;
    public int big_gift_id; /*对应大礼物接口的id*/

    /*****
     * 转化为具体的礼物对象
     */
    public MobileGiftSendMsg convert(MobileGiftSendMsg giftSendMsg,String combo_id) {
        MobileGiftSendMsg msg = new MobileGiftSendMsg();
        msg.setGiftId(giftid);
        msg.setGiftNum(giftnums);
        msg.setBigGiftId(big_gift_id);
        msg.setGiftUrl(gifturl);
        msg.setHeadImg(giftSendMsg.getHeadImg());
        msg.setNickname(giftSendMsg.getNickname());
        msg.setSendId(giftSendMsg.getSendId());
        msg.receiverHeadImg = giftSendMsg.receiverHeadImg;
        msg.receiverNickname = giftSendMsg.receiverNickname;
        msg.receiverId = giftSendMsg.receiverId;
        msg.combo_id = combo_id;
        return msg;
    }

    public GiftBoxItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this order and the Parcel constructor reads them back in the same
        // order, so any change has to be made on both sides.
        dest.writeInt(this.giftid);
        dest.writeString(this.giftname);
        dest.writeString(this.gifturl);
        dest.writeInt(this.giftnums);
        dest.writeFloat(this.giftcoins);
        dest.writeInt(this.big_gift_id);
    }

    protected GiftBoxItem(Parcel in) {
        this.giftid = in.readInt();
        this.giftname = in.readString();
        this.gifturl = in.readString();
        this.giftnums = in.readInt();
        this.giftcoins = in.readFloat();
        this.big_gift_id = in.readInt();
    }

    /**
     * Parcelable's CREATOR rebuilds items through the protected Parcel constructor and sizes
     * arrays for unparcelling.
     */
    public static final Creator<GiftBoxItem> CREATOR = new Creator<GiftBoxItem>() {
        @Override
        public GiftBoxItem createFromParcel(Parcel source) {
            return new GiftBoxItem(source);
        }

        @Override
        public GiftBoxItem[] newArray(int size) {
            return new GiftBoxItem[size];
        }
    };
}
