package com.zaltatro.dto.sing.kingpk;

import android.os.Parcel;
import android.os.Parcelable;

public class PkComment implements Parcelable {
    private String comment;
    private long playerId;
    private int type;
    private String extra;
    private String headImg;
    private String nickName;
    private String ablumUrl;
    private long pkId;
    private int score;
    private int state;
    private int uploadProgress;
    private KingPkSongInfo kingPkSongInfo;

    public PkComment() {
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getPlayerId() {
        return playerId;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAblumUrl() {
        return ablumUrl;
    }

    public void setAblumUrl(String ablumUrl) {
        this.ablumUrl = ablumUrl;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    /** 待上传作品消息（type 6）所唱的歌 */
    public KingPkSongInfo getKingPkSongInfo() {
        return kingPkSongInfo;
    }

    public void setKingPkSongInfo(KingPkSongInfo kingPkSongInfo) {
        this.kingPkSongInfo = kingPkSongInfo;
    }

    protected PkComment(Parcel in) {
        comment = in.readString();
        playerId = in.readLong();
        type = in.readInt();
        extra = in.readString();
        headImg = in.readString();
        nickName = in.readString();
        ablumUrl = in.readString();
        pkId = in.readLong();
        score = in.readInt();
        state = in.readInt();
        uploadProgress = in.readInt();
        kingPkSongInfo = in.readParcelable(KingPkSongInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(comment);
        dest.writeLong(playerId);
        dest.writeInt(type);
        dest.writeString(extra);
        dest.writeString(headImg);
        dest.writeString(nickName);
        dest.writeString(ablumUrl);
        dest.writeLong(pkId);
        dest.writeInt(score);
        dest.writeInt(state);
        dest.writeInt(uploadProgress);
        dest.writeParcelable(kingPkSongInfo, flags);
    }

    public static final Creator<PkComment> CREATOR = new Creator<PkComment>() {
        @Override
        public PkComment createFromParcel(Parcel in) {
            return new PkComment(in);
        }

        @Override
        public PkComment[] newArray(int size) {
            return new PkComment[size];
        }
    };
}
