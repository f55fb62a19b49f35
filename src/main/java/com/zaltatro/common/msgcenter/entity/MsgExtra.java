package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一条消息的附加信息：消息 id、本地 id 和附加内容（json 文本），在消息服务和界面进程之间传递。
 */
public class MsgExtra implements Parcelable {
    public long msgId;
    public String localId;
    public String extra;

    public MsgExtra() {
    }

    protected MsgExtra(Parcel in) {
        msgId = in.readLong();
        localId = in.readString();
        extra = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeString(localId);
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MsgExtra> CREATOR = new Creator<MsgExtra>() {
        @Override
        public MsgExtra createFromParcel(Parcel in) {
            return new MsgExtra(in);
        }

        @Override
        public MsgExtra[] newArray(int size) {
            return new MsgExtra[size];
        }
    };
}
