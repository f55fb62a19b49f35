package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.player.manager.Initiator;

/**
 * 文件的持有者：哪类业务（FileHolderType 的 code）占用了这个文件，以及发起来源。
 */
public class FileHolder implements Parcelable {
    private int type;
    private String name;
    private Initiator initiator;

    public FileHolder() {
    }

    public FileHolder(int type, String name) {
        this.type = type;
        this.name = name;
    }

    protected FileHolder(Parcel in) {
        type = in.readInt();
        name = in.readString();
        initiator = in.readParcelable(Initiator.class.getClassLoader());
    }

    public int getHolderType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Initiator getInitiator() {
        return initiator;
    }

    public void setInitiator(Initiator initiator) {
        this.initiator = initiator;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeParcelable(initiator, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FileHolder> CREATOR = new Parcelable.Creator<FileHolder>() {
        @Override
        public FileHolder createFromParcel(Parcel in) {
            return new FileHolder(in);
        }

        @Override
        public FileHolder[] newArray(int size) {
            return new FileHolder[size];
        }
    };
}
