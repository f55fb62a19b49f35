/*
 * Holds a message server address as a domain, an IP, a port and a web port. It flattens them to
 * and from an Android Parcel in that field order.
 */
package com.zaltatro.ktv.android.kroom.looplive.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MsgSvrUrl implements Parcelable{
    public String domain;
    public String ip;
    public int    port;
    public int    web_port;

    public MsgSvrUrl(){

    }

    /**
     * Mirrors writeToParcel with two strings and then two ints. Any change to one side must also
     * be made to the other.
     */
    protected MsgSvrUrl(Parcel in) {
        domain = in.readString();
        ip = in.readString();
        port = in.readInt();
        web_port = in.readInt();
    }

    public static final Creator<MsgSvrUrl> CREATOR = new Creator<MsgSvrUrl>() {
        @Override
        public MsgSvrUrl createFromParcel(Parcel in) {
            return new MsgSvrUrl(in);
        }

        @Override
        public MsgSvrUrl[] newArray(int size) {
            return new MsgSvrUrl[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(domain);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(web_port);
    }
}
