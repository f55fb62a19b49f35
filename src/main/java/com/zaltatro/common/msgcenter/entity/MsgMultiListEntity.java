package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线拉取到的多组消息，每组是同一个 tag 的消息。
 */
public class MsgMultiListEntity implements Parcelable {
    public List<MsgEntity[]> msgLists = new ArrayList<MsgEntity[]>();

    public MsgMultiListEntity() {
    }

    protected MsgMultiListEntity(Parcel in) {
        int groups = in.readInt();
        for (int i = 0; i < groups; i++) {
            msgLists.add(in.createTypedArray(MsgEntity.CREATOR));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgLists.size());
        for (MsgEntity[] group : msgLists) {
            dest.writeTypedArray(group, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MsgMultiListEntity> CREATOR = new Parcelable.Creator<MsgMultiListEntity>() {
        @Override
        public MsgMultiListEntity createFromParcel(Parcel in) {
            return new MsgMultiListEntity(in);
        }

        @Override
        public MsgMultiListEntity[] newArray(int size) {
            return new MsgMultiListEntity[size];
        }
    };
}
