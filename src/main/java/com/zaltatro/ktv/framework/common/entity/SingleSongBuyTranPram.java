package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 单曲购买时传给支付页的商品参数。
 */
public class SingleSongBuyTranPram implements Serializable, Parcelable {
    public static final Creator<SingleSongBuyTranPram> CREATOR = new Creator<SingleSongBuyTranPram>() {
        @Override
        public SingleSongBuyTranPram createFromParcel(Parcel in) {
            SingleSongBuyTranPram pram = new SingleSongBuyTranPram();
            pram.id = in.readLong();
            pram.price = in.readInt();
            pram.hash = in.readString();
            pram.songName = in.readString();
            pram.albumId = in.readLong();
            pram.albumAudiId = in.readLong();
            return pram;
        }

        @Override
        public SingleSongBuyTranPram[] newArray(int size) {
            return new SingleSongBuyTranPram[size];
        }
    };

    private long id;
    private int price;
    private String hash;
    private String songName;
    private long albumId;
    private long albumAudiId;

    public long getId() {
        return id;
    }

    public int getPrice() {
        return price;
    }

    public String getHash() {
        return hash;
    }

    public String getSongName() {
        return songName;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getAlbumAudiId() {
        return albumAudiId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(price);
        dest.writeString(hash);
        dest.writeString(songName);
        dest.writeLong(albumId);
        dest.writeLong(albumAudiId);
    }
}
