package com.zaltatro.ktv.android.live.enitity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * 主播的直播间：房间号、名称、封面、壁纸、主播、是否支持连麦（supportContact 1 是），status 0 表示已下播。
 * 开播页用它填表并创建房间，进房和结束页经 Bundle 传它。
 */
public class LiveRoomEntity implements Parcelable {
    private long roomId;
    private String roomName;
    private String roomImg;
    private WallPaper wallPaper;
    private PlayerBase playerBase;
    private int supportContact;
    private int status;
    /** 房间已选的标签（开播信息里带来） */
    private String myTags;
    /** 可选的标签，逗号分隔 */
    private String tagList;

    public LiveRoomEntity() {
    }

    protected LiveRoomEntity(Parcel in) {
        roomId = in.readLong();
        roomName = in.readString();
        roomImg = in.readString();
        wallPaper = in.readParcelable(WallPaper.class.getClassLoader());
        playerBase = in.readParcelable(PlayerBase.class.getClassLoader());
        supportContact = in.readInt();
        status = in.readInt();
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomImg() {
        return roomImg;
    }

    public void setRoomImg(String roomImg) {
        this.roomImg = roomImg;
    }

    public WallPaper getWallPaper() {
        return wallPaper;
    }

    public void setWallPaper(WallPaper wallPaper) {
        this.wallPaper = wallPaper;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public int getSupportContact() {
        return supportContact;
    }

    public void setSupportContact(int supportContact) {
        this.supportContact = supportContact;
    }

    public String getMyTags() {
        return myTags;
    }

    public String getTagList() {
        return tagList;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(roomId);
        dest.writeString(roomName);
        dest.writeString(roomImg);
        dest.writeParcelable(wallPaper, flags);
        dest.writeParcelable(playerBase, flags);
        dest.writeInt(supportContact);
        dest.writeInt(status);
    }

    public static final Creator<LiveRoomEntity> CREATOR = new Creator<LiveRoomEntity>() {
        @Override
        public LiveRoomEntity createFromParcel(Parcel in) {
            return new LiveRoomEntity(in);
        }

        @Override
        public LiveRoomEntity[] newArray(int size) {
            return new LiveRoomEntity[size];
        }
    };
}
