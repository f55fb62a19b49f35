/*
 * Carries room notification data in public fields and implements Parcelable so the object can be
 * passed between Android components. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and the CREATOR uses that constructor to rebuild instances.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class KRoomEntity implements Parcelable, PtcBaseEntity {
    public String alert;
    public String head_img_url;
    public String msg;
    public String nickname;
    public String room_name;
    public int biztype;
    public int isChatRoom;
    public int record_id;
    public int source;
    public long room_id;
    public long user_id;

    /**
     * The fields start as null or 0, and callers assign them directly.
     */
    public KRoomEntity() {
    }

    /**
     * The read order must match writeToParcel field for field. A new field has to be added at the
     * same position in both methods, or every later value will be read from the wrong slot.
     */
    protected KRoomEntity(Parcel parcel) {
        this.room_id = parcel.readLong();
        this.record_id = parcel.readInt();
        this.user_id = parcel.readLong();
        this.nickname = parcel.readString();
        this.alert = parcel.readString();
        this.head_img_url = parcel.readString();
        this.msg = parcel.readString();
        this.source = parcel.readInt();
        this.isChatRoom = parcel.readInt();
        this.room_name = parcel.readString();
        this.biztype = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write sequence is room_id, record_id, user_id, four strings, source, isChatRoom,
        // room_name, then biztype, and the parcel constructor mirrors it.
        parcel.writeLong(this.room_id);
        parcel.writeInt(this.record_id);
        parcel.writeLong(this.user_id);
        parcel.writeString(this.nickname);
        parcel.writeString(this.alert);
        parcel.writeString(this.head_img_url);
        parcel.writeString(this.msg);
        parcel.writeInt(this.source);
        parcel.writeInt(this.isChatRoom);
        parcel.writeString(this.room_name);
        parcel.writeInt(this.biztype);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object writes no file descriptors into the parcel.
        return 0;
    }

    /**
     * Parcelable unmarshalling looks up this static CREATOR to build single instances and arrays.
     */
    public static final Creator<KRoomEntity> CREATOR = new Creator<KRoomEntity>() {
        @Override
        public KRoomEntity createFromParcel(Parcel parcel) {
            return new KRoomEntity(parcel);
        }

        @Override
        public KRoomEntity[] newArray(int size) {
            return new KRoomEntity[size];
        }
    };
}
