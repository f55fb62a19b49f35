package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

public class ChorusOpusInfo implements Parcelable, KtvOpusInfo {
    private int songId;
    private long opusId;
    private long opusParentId;
    private PlayerBase chorusPlayer;
    private PlayerBase player;
    private int listenNum;
    private int praiseNum;
    private String opusName;
    private String opusHash;
    private long kugouId;
    private int chorusPeopleNum;
    private String score;
    private int readStatus;
    private long createTime;
    private String contactName;
    private String songHash;
    private int chorusNum;
    private int vocalOpusSize;
    private String vocalOpusHash;
    private int bitRate;
    private int opusType;
    private Object pitch;

    public ChorusOpusInfo() {
    }

    // ---- KtvOpusInfo: a chorus opus goes into the opus play list like any other opus ----

    public long getKtvOpusId() {
        return opusId;
    }

    public String getKtvOpusName() {
        return opusName;
    }

    public String getKtvOpusHash() {
        return opusHash;
    }

    public long getKtvOpusAuthorId() {
        return player != null ? player.getPlayerId() : 0;
    }

    public String getKtvOpusAuthorName() {
        return player != null ? player.getNickname() : "";
    }

    public String getKtvOpusAuthorHeadUrl() {
        return player != null ? player.getHeadImg() : "";
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public long getOpusParentId() {
        return opusParentId;
    }

    public void setOpusParentId(long opusParentId) {
        this.opusParentId = opusParentId;
    }

    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public void setChorusPlayer(PlayerBase chorusPlayer) {
        this.chorusPlayer = chorusPlayer;
    }

    public PlayerBase getPlayer() {
        return player;
    }

    public void setPlayer(PlayerBase player) {
        this.player = player;
    }

    public int getListenNum() {
        return listenNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public String getOpusName() {
        return opusName;
    }

    public void setOpusName(String opusName) {
        this.opusName = opusName;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public void setOpusHash(String opusHash) {
        this.opusHash = opusHash;
    }

    public long getKugouId() {
        return kugouId;
    }

    public int getChorusPeopleNum() {
        return chorusPeopleNum;
    }

    public void setChorusPeopleNum(int chorusPeopleNum) {
        this.chorusPeopleNum = chorusPeopleNum;
    }

    public String getScore() {
        return score;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getContactName() {
        return contactName;
    }

    public String getSongHash() {
        return songHash;
    }

    public void setSongHash(String songHash) {
        this.songHash = songHash;
    }

    public int getChorusNum() {
        return chorusNum;
    }

    public void setChorusNum(int chorusNum) {
        this.chorusNum = chorusNum;
    }

    public int getVocalOpusSize() {
        return vocalOpusSize;
    }

    public void setVocalOpusSize(int vocalOpusSize) {
        this.vocalOpusSize = vocalOpusSize;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public void setVocalOpusHash(String vocalOpusHash) {
        this.vocalOpusHash = vocalOpusHash;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public Object getPitch() {
        return pitch;
    }

    public void setPitch(Object pitch) {
        this.pitch = pitch;
    }

    protected ChorusOpusInfo(Parcel in) {
        songId = in.readInt();
        opusId = in.readLong();
        opusParentId = in.readLong();
        chorusPlayer = (PlayerBase) in.readValue(getClass().getClassLoader());
        player = (PlayerBase) in.readValue(getClass().getClassLoader());
        listenNum = in.readInt();
        praiseNum = in.readInt();
        opusName = in.readString();
        opusHash = in.readString();
        kugouId = in.readLong();
        chorusPeopleNum = in.readInt();
        score = in.readString();
        readStatus = in.readInt();
        createTime = in.readLong();
        contactName = in.readString();
        songHash = in.readString();
        chorusNum = in.readInt();
        vocalOpusSize = in.readInt();
        vocalOpusHash = in.readString();
        bitRate = in.readInt();
        opusType = in.readInt();
        pitch = (Object) in.readValue(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(songId);
        dest.writeLong(opusId);
        dest.writeLong(opusParentId);
        dest.writeValue(chorusPlayer);
        dest.writeValue(player);
        dest.writeInt(listenNum);
        dest.writeInt(praiseNum);
        dest.writeString(opusName);
        dest.writeString(opusHash);
        dest.writeLong(kugouId);
        dest.writeInt(chorusPeopleNum);
        dest.writeString(score);
        dest.writeInt(readStatus);
        dest.writeLong(createTime);
        dest.writeString(contactName);
        dest.writeString(songHash);
        dest.writeInt(chorusNum);
        dest.writeInt(vocalOpusSize);
        dest.writeString(vocalOpusHash);
        dest.writeInt(bitRate);
        dest.writeInt(opusType);
        dest.writeValue(pitch);
    }

    public static final Creator<ChorusOpusInfo> CREATOR = new Creator<ChorusOpusInfo>() {
        @Override
        public ChorusOpusInfo createFromParcel(Parcel in) {
            return new ChorusOpusInfo(in);
        }

        @Override
        public ChorusOpusInfo[] newArray(int size) {
            return new ChorusOpusInfo[size];
        }
    };
}
