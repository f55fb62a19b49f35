/*
 * Describes a gift: its id, type, price, display name and image, a count, and animation resources
 * (gif URL, audio, gif count and time). It can be passed as a Parcelable or through Java
 * serialization.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Serializable needs no custom code, because every field is a primitive or a String and the
 * default form includes all of them.
 */
public class GiftInfo implements Parcelable, Serializable {
    public int gift_id;
    public int type; // 礼物类型
    public float price;
    public String gift_name;
    public String img_url;
    public int count;
    public String gif_url;
    public String gif_audio;
    public int gif_cnt;
    public int gif_time;

    public GiftInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fixed: ids and price, then name and image, then count, then the four gif
        // fields. The Parcel constructor must read in exactly this sequence.
        dest.writeInt(this.gift_id);
        dest.writeInt(this.type);
        dest.writeFloat(this.price);
        dest.writeString(this.gift_name);
        dest.writeString(this.img_url);
        dest.writeInt(this.count);
        dest.writeString(this.gif_url);
        dest.writeString(this.gif_audio);
        dest.writeInt(this.gif_cnt);
        dest.writeInt(this.gif_time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected GiftInfo(Parcel in) {
        this.gift_id = in.readInt();
        this.type = in.readInt();
        this.price = in.readFloat();
        this.gift_name = in.readString();
        this.img_url = in.readString();
        this.count = in.readInt();
        this.gif_url = in.readString();
        this.gif_audio = in.readString();
        this.gif_cnt = in.readInt();
        this.gif_time = in.readInt();
    }

    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel source) {
            return new GiftInfo(source);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };
}
