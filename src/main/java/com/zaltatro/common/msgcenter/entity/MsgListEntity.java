package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次消息列表查询的结果：errorCode 为 0 表示成功，end 表示已取到最早的一条。
 * msgs、msgList、list、entities 是同一个列表的几个名字，lastMsg 为最新一条（可为空）。
 */
public class MsgListEntity implements Parcelable {
    public static final int ERROR_NONE = 0;
    public static final int ERROR_NETWORK = -1;

    public int errorCode = ERROR_NONE;
    public List<MsgEntity> msgs;
    public List<MsgEntity> msgList;
    public List<MsgEntity> list;
    public List<MsgEntity> entities;
    public MsgEntity lastMsg;
    private boolean end;

    public MsgListEntity() {
        setMsgs(new ArrayList<MsgEntity>());
    }

    protected MsgListEntity(Parcel in) {
        errorCode = in.readInt();
        end = in.readByte() != 0;
        List<MsgEntity> read = new ArrayList<MsgEntity>();
        in.readTypedList(read, MsgEntity.CREATOR);
        setMsgs(read);
        lastMsg = in.readByte() != 0 ? MsgEntity.CREATOR.createFromParcel(in) : null;
    }

    public void setMsgs(List<MsgEntity> messages) {
        msgs = messages;
        msgList = messages;
        list = messages;
        entities = messages;
    }

    public boolean isSuccess() {
        return errorCode == ERROR_NONE;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    /**
     * 已到末尾时为 true；列表为空时返回 whenEmpty
     */
    public boolean hasNoMore(boolean whenEmpty) {
        if (end) {
            return true;
        }
        return (msgs == null || msgs.isEmpty()) && whenEmpty;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeByte((byte) (end ? 1 : 0));
        dest.writeTypedList(msgs);
        dest.writeByte((byte) (lastMsg != null ? 1 : 0));
        if (lastMsg != null) {
            lastMsg.writeToParcel(dest, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MsgListEntity> CREATOR = new Parcelable.Creator<MsgListEntity>() {
        @Override
        public MsgListEntity createFromParcel(Parcel in) {
            return new MsgListEntity(in);
        }

        @Override
        public MsgListEntity[] newArray(int size) {
            return new MsgListEntity[size];
        }
    };
}
