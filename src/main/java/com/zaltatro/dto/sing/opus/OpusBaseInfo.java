package com.zaltatro.dto.sing.opus;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.dto.sing.scommon.PlayerBase;
import com.zaltatro.ktv.android.song.entity.KtvOpusInfo;

public class OpusBaseInfo implements Parcelable, KtvOpusInfo {
    private long ktvOpusId;
    private PlayerBase player;
    private String opusName;
    private String opusHash;
    private long opusId;
    private int songId;
    private int createTime;
    private int activityStatus;
    private int status;
    private int opusType;
    private int isSnippet;
    private String score;
    private PlayerBase inviterPlayer;
    private long opusParentId;
    private String vocalOpusHash;
    private int vocalOpusSize;
    private String songHash;
    private PlayerBase chorusPlayer;
    private Object pitch;
    private int rtype;
    private String rankContent;
    private int type;
    private int allowChorusType;
    private String descr;
    private int talkId;
    private String talkTitle;
    private String kugouSoundContext;

    public OpusBaseInfo() {
    }

    /** The opus id the answer gives (opusId); the play list and the dynamic pages compare opuses by it. */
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

    public PlayerBase getPlayer() {
        return player;
    }

    public String getOpusName() {
        return opusName;
    }

    public String getOpusHash() {
        return opusHash;
    }

    public long getOpusId() {
        return opusId;
    }

    public int getSongId() {
        return songId;
    }

    public int getCreateTime() {
        return createTime;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public int getStatus() {
        return status;
    }

    public int getOpusType() {
        return opusType;
    }

    public void setOpusType(int opusType) {
        this.opusType = opusType;
    }

    public int getIsSnippet() {
        return isSnippet;
    }

    public String getScore() {
        return score;
    }

    public PlayerBase getInviterPlayer() {
        return inviterPlayer;
    }

    public void setInviterPlayer(PlayerBase inviterPlayer) {
        this.inviterPlayer = inviterPlayer;
    }

    public long getOpusParentId() {
        return opusParentId;
    }

    public String getVocalOpusHash() {
        return vocalOpusHash;
    }

    public int getVocalOpusSize() {
        return vocalOpusSize;
    }

    public String getSongHash() {
        return songHash;
    }

    public PlayerBase getChorusPlayer() {
        return chorusPlayer;
    }

    public Object getPitch() {
        return pitch;
    }

    public int getRtype() {
        return rtype;
    }

    public String getRankContent() {
        return rankContent;
    }

    public int getType() {
        return type;
    }

    public int getAllowChorusType() {
        return allowChorusType;
    }

    public String getDescr() {
        return descr;
    }

    public int getTalkId() {
        return talkId;
    }

    public String getTalkTitle() {
        return talkTitle;
    }

    public String getKugouSoundContext() {
        return kugouSoundContext;
    }

    protected OpusBaseInfo(Parcel in) {
        ktvOpusId = in.readLong();
        player = (PlayerBase) in.readValue(getClass().getClassLoader());
        opusName = in.readString();
        opusHash = in.readString();
        opusId = in.readLong();
        songId = in.readInt();
        createTime = in.readInt();
        activityStatus = in.readInt();
        status = in.readInt();
        opusType = in.readInt();
        isSnippet = in.readInt();
        score = in.readString();
        inviterPlayer = (PlayerBase) in.readValue(getClass().getClassLoader());
        opusParentId = in.readLong();
        vocalOpusHash = in.readString();
        vocalOpusSize = in.readInt();
        songHash = in.readString();
        chorusPlayer = (PlayerBase) in.readValue(getClass().getClassLoader());
        pitch = (Object) in.readValue(getClass().getClassLoader());
        rtype = in.readInt();
        rankContent = in.readString();
        type = in.readInt();
        allowChorusType = in.readInt();
        descr = in.readString();
        talkId = in.readInt();
        talkTitle = in.readString();
        kugouSoundContext = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(ktvOpusId);
        dest.writeValue(player);
        dest.writeString(opusName);
        dest.writeString(opusHash);
        dest.writeLong(opusId);
        dest.writeInt(songId);
        dest.writeInt(createTime);
        dest.writeInt(activityStatus);
        dest.writeInt(status);
        dest.writeInt(opusType);
        dest.writeInt(isSnippet);
        dest.writeString(score);
        dest.writeValue(inviterPlayer);
        dest.writeLong(opusParentId);
        dest.writeString(vocalOpusHash);
        dest.writeInt(vocalOpusSize);
        dest.writeString(songHash);
        dest.writeValue(chorusPlayer);
        dest.writeValue(pitch);
        dest.writeInt(rtype);
        dest.writeString(rankContent);
        dest.writeInt(type);
        dest.writeInt(allowChorusType);
        dest.writeString(descr);
        dest.writeInt(talkId);
        dest.writeString(talkTitle);
        dest.writeString(kugouSoundContext);
    }

    public static final Creator<OpusBaseInfo> CREATOR = new Creator<OpusBaseInfo>() {
        @Override
        public OpusBaseInfo createFromParcel(Parcel in) {
            return new OpusBaseInfo(in);
        }

        @Override
        public OpusBaseInfo[] newArray(int size) {
            return new OpusBaseInfo[size];
        }
    };
}
