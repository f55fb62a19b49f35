package com.zaltatro.dto.sing.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;

public class VideoInfo implements Parcelable {
    private int videoId;
    private int privateShow;
    private String coverImgUrl;
    private int commentNum;
    private String coverImgUrlSquare;
    private String songName;
    private int listenNum;
    private boolean hideVideoTeachInfo;
    private String lowerCaseSongHash;
    public int videoLocType;
    private String videoDesc;
    private PlayerBase player;
    private int status;
    private int white;
    private String songHash;
    private int giftPersonNum;
    private long songId;
    private boolean hasPraise;
    private int praiseNum;
    private String videoFrame;
    /** The clip's address, which the video page plays. */
    private String videoUrl;

    public VideoInfo() {
    }

    public int getVideoId() {
        return videoId;
    }

    public int getPrivateShow() {
        return privateShow;
    }

    public void setPrivateShow(int privateShow) {
        this.privateShow = privateShow;
    }

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCoverImgUrlSquare() {
        return coverImgUrlSquare;
    }

    public String getSongName() {
        return songName;
    }

    public int getListenNum() {
        return listenNum;
    }

    public boolean isHideVideoTeachInfo() {
        return hideVideoTeachInfo;
    }

    public void setHideVideoTeachInfo(boolean hideVideoTeachInfo) {
        this.hideVideoTeachInfo = hideVideoTeachInfo;
    }

    public String getLowerCaseSongHash() {
        return lowerCaseSongHash;
    }

    public int getVideoLocType() {
        return videoLocType;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public PlayerBase getPlayer() {
        return player;
    }

    public int getStatus() {
        return status;
    }

    public int getWhite() {
        return white;
    }

    public String getSongHash() {
        return songHash;
    }

    public int getGiftPersonNum() {
        return giftPersonNum;
    }

    public void setGiftPersonNum(int giftPersonNum) {
        this.giftPersonNum = giftPersonNum;
    }

    public long getSongId() {
        return songId;
    }

    public boolean isHasPraise() {
        return hasPraise;
    }

    public void setHasPraise(boolean hasPraise) {
        this.hasPraise = hasPraise;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getVideoFrame() {
        return videoFrame;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    protected VideoInfo(Parcel in) {
        videoId = in.readInt();
        privateShow = in.readInt();
        coverImgUrl = in.readString();
        commentNum = in.readInt();
        coverImgUrlSquare = in.readString();
        songName = in.readString();
        listenNum = in.readInt();
        hideVideoTeachInfo = in.readByte() != 0;
        lowerCaseSongHash = in.readString();
        videoLocType = in.readInt();
        videoDesc = in.readString();
        player = (PlayerBase) in.readValue(getClass().getClassLoader());
        status = in.readInt();
        white = in.readInt();
        songHash = in.readString();
        giftPersonNum = in.readInt();
        songId = in.readLong();
        hasPraise = in.readByte() != 0;
        praiseNum = in.readInt();
        videoFrame = in.readString();
        videoUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(videoId);
        dest.writeInt(privateShow);
        dest.writeString(coverImgUrl);
        dest.writeInt(commentNum);
        dest.writeString(coverImgUrlSquare);
        dest.writeString(songName);
        dest.writeInt(listenNum);
        dest.writeByte((byte) (hideVideoTeachInfo ? 1 : 0));
        dest.writeString(lowerCaseSongHash);
        dest.writeInt(videoLocType);
        dest.writeString(videoDesc);
        dest.writeValue(player);
        dest.writeInt(status);
        dest.writeInt(white);
        dest.writeString(songHash);
        dest.writeInt(giftPersonNum);
        dest.writeLong(songId);
        dest.writeByte((byte) (hasPraise ? 1 : 0));
        dest.writeInt(praiseNum);
        dest.writeString(videoFrame);
        dest.writeString(videoUrl);
    }

    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };
}
