/*
 * Carries one singer's profile: id, rank, titles, descriptions, several image URLs, a list of head
 * images, room id and song names. It moves between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same fifteen fields in the same order, and
 * that shared order is what lets CREATOR rebuild an equal object. Every String getter except
 * getSingName replaces null with an empty string, and the list getter replaces null with a new
 * empty list. The stored fields and the parcel still keep the nulls.
 */
package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StarZoneSingerInfo implements Parcelable {
    private int singerId;
    private int rankNum;
    private String nameTitle;
    /**
     * 个人主页介绍
     */
    private String desc;
    /**
     * 歌手头像
     */
    private String singerImg;
    /**
     * 背景图片
     */
    private String bgImg;
    /**
     * 头部图片
     */
    private List<String> topHeadImg;

    /**
     * 选歌面板会场头像
     */
    private String boardHeadImg;

    /**
     * 选歌面板点歌头像
     */
    private String selectSongHeadImg;

    private long eleNum;

    /**
     *演唱歌曲
     */
    private String singingSongName;

    /**
     * 房间内好友头像
     */
    private String  inRoomFriendHeadImg;

    private String singName;


    /**
     * Unlike the other String getters this one returns the field as is, so it can return null.
     */
    public String getSingName() {
        return singName;
    }

    public void setSingName(String singName) {
        this.singName = singName;
    }

    public long getEleNum() {
        return eleNum;
    }

    public void setEleNum(long eleNum) {
        this.eleNum = eleNum;
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public int getRankNum() {
        return rankNum;
    }

    public void setRankNum(int rankNum) {
        this.rankNum = rankNum;
    }

    public String getNameTitle() {
        return nameTitle == null ? "" : nameTitle;
    }

    public void setNameTitle(String nameTitle) {
        this.nameTitle = nameTitle;
    }

    public String getDesc() {
        return desc == null ? "" : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSingerImg() {
        return singerImg == null ? "" : singerImg;
    }

    public void setSingerImg(String singerImg) {
        this.singerImg = singerImg;
    }

    public String getBgImg() {
        return bgImg == null ? "" : bgImg;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    /**
     * When the field is null, each call returns a fresh empty list that is not stored, so adding
     * to it does not change this object; call setTopHeadImg to keep a list.
     */
    public List<String> getTopHeadImg() {
        return topHeadImg == null ? new ArrayList<String>() : topHeadImg;
    }

    public void setTopHeadImg(List<String> topHeadImg) {
        this.topHeadImg = topHeadImg;
    }

    public String getBoardHeadImg() {
        return boardHeadImg == null ? "" : boardHeadImg;
    }

    public void setBoardHeadImg(String boardHeadImg) {
        this.boardHeadImg = boardHeadImg;
    }

    public String getSelectSongHeadImg() {
        return selectSongHeadImg == null ? "" : selectSongHeadImg;
    }

    public void setSelectSongHeadImg(String selectSongHeadImg) {
        this.selectSongHeadImg = selectSongHeadImg;
    }

    public String getSingingSongName() {
        return singingSongName == null ? "" : singingSongName;
    }

    public void setSingingSongName(String singingSongName) {
        this.singingSongName = singingSongName;
    }

    public String getInRoomFriendHeadImg() {
        return inRoomFriendHeadImg == null ? "" : inRoomFriendHeadImg;
    }

    public void setInRoomFriendHeadImg(String inRoomFriendHeadImg) {
        this.inRoomFriendHeadImg = inRoomFriendHeadImg;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Declared after its accessors but parceled between inRoomFriendHeadImg and singName; the
     * position in the write and read sequences decides the wire order, not the declaration.
     */
    private long roomId;

    /**
     * 聊天标识名字
     */
    private String nameTitleChat;

    public String getNameTitleChat() {
        return nameTitleChat == null ? "" : nameTitleChat;
    }

    public void setNameTitleChat(String nameTitleChat) {
        this.nameTitleChat = nameTitleChat;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(singerId);
        parcel.writeInt(rankNum);
        parcel.writeString(nameTitle);
        parcel.writeString(desc);
        parcel.writeString(singerImg);
        parcel.writeString(bgImg);
        // A null list is written as a null marker and comes back as null from
        // createStringArrayList, so the getter's empty-list fallback still applies after
        // unparceling.
        parcel.writeStringList(topHeadImg);
        parcel.writeString(boardHeadImg);
        parcel.writeString(selectSongHeadImg);
        parcel.writeLong(eleNum);
        parcel.writeString(singingSongName);
        parcel.writeString(inRoomFriendHeadImg);
        parcel.writeLong(roomId);
        parcel.writeString(singName);
        parcel.writeString(nameTitleChat);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<StarZoneSingerInfo> CREATOR = new Parcelable.Creator<StarZoneSingerInfo>() {
        @Override
        public StarZoneSingerInfo createFromParcel(Parcel parcel) {
            return new StarZoneSingerInfo(parcel);
        }

        @Override
        public StarZoneSingerInfo[] newArray(int i) {
            // Returns an array of the requested size with every slot null, as Parcel needs for
            // arrays of this type.
            return new StarZoneSingerInfo[i];
        }
    };

    /**
     * Leaves numbers at 0 and references at null; the getters' fallbacks cover those nulls.
     */
    public StarZoneSingerInfo() {
    }

    /**
     * Protected, so code outside the package and outside subclasses rebuilds instances through
     * CREATOR.
     */
    protected StarZoneSingerInfo(Parcel parcel) {
        singerId = parcel.readInt();
        rankNum = parcel.readInt();
        nameTitle = parcel.readString();
        desc = parcel.readString();
        singerImg = parcel.readString();
        bgImg = parcel.readString();
        topHeadImg = parcel.createStringArrayList();
        boardHeadImg = parcel.readString();
        selectSongHeadImg = parcel.readString();
        eleNum = parcel.readLong();
        singingSongName = parcel.readString();
        inRoomFriendHeadImg = parcel.readString();
        roomId = parcel.readLong();
        singName = parcel.readString();
        nameTitleChat = parcel.readString();
    }

}
