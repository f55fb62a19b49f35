/*
 * Holds one message-center item and carries it across processes as a Parcelable. writeToParcel and
 * the Parcel constructor must move fields in the same order, because each read simply takes the
 * next value. CREATOR builds instances through that constructor. equals and hashCode both use the
 * Gson JSON form of the whole object, so they reflect every field Gson serializes, including the
 * ones the parcel leaves out.
 */
package com.zaltatro.common.msgcenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.List;

/**
 * Parcelable message-center item. The parcel carries every field except isNoFollowUserMsg,
 * noFollowNoReadCount, noFollowDoNotDisturbNoReadCount and the list-row fields below them
 * (configId, hideUnreadPrefix, defaultAvatarRes, itemType). After a round trip those come back as
 * false and 0.
 */
public class MsgCenterEntity
  implements Parcelable
{
  public String title;
  public String firstMsg;
  public String url;
  public int count;
  public int resource;
  public String tag;
  public long time;
  public int status;
  public long msgid;
  public long uid;
  public int groupid;
  public int source;
  public String message;
  public MsgEntity msgEntity;
  public int needCount;
  public List<MsgEntity> kgcList;
  public int msgtype;
  public boolean hasEcho;
  public MsgParcel notification;
  public boolean isNoFollowUserMsg;
  public int noFollowNoReadCount;
  public int noFollowDoNotDisturbNoReadCount;
  /** 运营消息的配置 id（私聊打开时带给聊天页） */
  public int configId;
  /** 为 true 时免打扰会话的内容前不加 “[n条]” */
  public boolean hideUnreadPrefix;
  /** 头像地址加载不出时显示的图，0 时用列表的默认头像 */
  public int defaultAvatarRes;
  /** 行的种类：1 私聊会话 */
  public int itemType;
  /**
   * Starts at -1 only for objects made with the no-arg constructor; the Parcel constructor
   * overwrites it with whatever was written.
   */
  public int extraState = -1;
  public int extraCount;
  public String extraInfo;
  /**
   * Used by readParcelable and typed-array reads to rebuild instances through the Parcel
   * constructor.
   */
  public static final Creator<MsgCenterEntity> CREATOR = new Creator()
  {
    public MsgCenterEntity[] newArray(int size)
    {
      return new MsgCenterEntity[size];
    }

    public MsgCenterEntity createFromParcel(Parcel parcel)
    {
      return new MsgCenterEntity(parcel);
    }
  };

  public MsgCenterEntity()
  {
  }

  /**
   * Reads must follow writeToParcel's order exactly; adding a field to one side without the other
   * shifts every later value. A null msgEntity or notification round-trips as null through
   * readParcelable.
   */
  protected MsgCenterEntity(Parcel parcel)
  {
    this.title = parcel.readString();
    this.firstMsg = parcel.readString();
    this.url = parcel.readString();
    this.count = parcel.readInt();
    this.resource = parcel.readInt();
    this.tag = parcel.readString();
    this.time = parcel.readLong();
    this.status = parcel.readInt();
    this.msgid = parcel.readLong();
    this.uid = parcel.readLong();
    this.groupid = parcel.readInt();
    this.source = parcel.readInt();
    this.message = parcel.readString();
    this.msgEntity = ((MsgEntity)parcel.readParcelable(MsgEntity.class.getClassLoader()));
    this.needCount = parcel.readInt();
    // Pairs with writeTypedList below; a null list comes back as null.
    this.kgcList = parcel.createTypedArrayList(MsgEntity.CREATOR);
    this.msgtype = parcel.readInt();
    // hasEcho travels as one byte, 1 for true and 0 for false.
    this.hasEcho = (parcel.readByte() != 0);
    this.notification = ((MsgParcel)parcel.readParcelable(MsgParcel.class.getClassLoader()));
    this.extraState = parcel.readInt();
    this.extraCount = parcel.readInt();
    this.extraInfo = parcel.readString();
  }

  public String toString()
  {
    // configId, the list-row fields and the extra fields do not appear in this text.
    return "MsgCenterEntity{title='" + this.title + '\'' + ", first_msg='" + this.firstMsg + '\'' + ", url='" + this.url + '\'' + ", count=" + this.count + ", resource=" + this.resource + ", tag='" + this.tag + '\'' + ", time=" + this.time + ", status=" + this.status + ", msgid=" + this.msgid + ", uid=" + this.uid + ", groupid=" + this.groupid + ", source=" + this.source + ", message='" + this.message + '\'' + ", msgEntity=" + this.msgEntity + ", needCount=" + this.needCount + ", kgcList=" + this.kgcList + ", msgtype=" + this.msgtype + ", hasEcho=" + this.hasEcho + ", notification=" + this.notification + ", isNoFollowUserMsg=" + this.isNoFollowUserMsg + ", noFollowNoReadCount=" + this.noFollowNoReadCount + ", noFollowDoNotDisturbNoReadCount=" + this.noFollowDoNotDisturbNoReadCount + '}';
  }

  public boolean equals(Object other) {
    if (other == null) {
      return false;
    }

    // equality is decided by comparing the JSON forms
    if ((other instanceof MsgCenterEntity)) {
      Gson gson = new Gson();
      // Example: two items that differ only in noFollowNoReadCount produce different JSON and so
      // compare unequal, even though their parcels would be identical.
      return TextUtils.equals(gson.toJson(this), gson.toJson((MsgCenterEntity)other));
    }

    return false;
  }

  public int hashCode() {
    // matches equals: derived from the same JSON form
    return new Gson().toJson(this).hashCode();
  }

  /**
   * 0 signals that the parcel holds no file descriptors.
   */
  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(this.title);
    parcel.writeString(this.firstMsg);
    parcel.writeString(this.url);
    parcel.writeInt(this.count);
    parcel.writeInt(this.resource);
    parcel.writeString(this.tag);
    parcel.writeLong(this.time);
    parcel.writeInt(this.status);
    parcel.writeLong(this.msgid);
    parcel.writeLong(this.uid);
    parcel.writeInt(this.groupid);
    parcel.writeInt(this.source);
    parcel.writeString(this.message);
    // writeParcelable puts the class name ahead of the body, which readParcelable resolves with
    // MsgEntity's class loader.
    parcel.writeParcelable(this.msgEntity, flags);
    parcel.writeInt(this.needCount);
    parcel.writeTypedList(this.kgcList);
    parcel.writeInt(this.msgtype);
    parcel.writeByte((byte)(this.hasEcho ? 1 : 0));
    parcel.writeParcelable(this.notification, flags);
    // The extra fields come last in both methods; a new parcelled field must take the same
    // position on each side.
    parcel.writeInt(this.extraState);
    parcel.writeInt(this.extraCount);
    parcel.writeString(this.extraInfo);
  }
}
