package com.zaltatro.ktv.android.song.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 本地保存的一条录音作品：录音与合成文件、伴奏参数、分数，以及上传和邀请的状态。
 */
public class LocalSongInfo implements Parcelable {

    private int localId; // 本地记录id
    private int songId;
    private String hash; // 伴奏hash
    private String hashKey;
    private int type; // 作品类型，见OpusType
    private long opusId; // 上传后的作品id，未上传为0
    private long chorusOpusId; // 合唱的原作品id
    private String chorusLyric; // 合唱分段歌词json
    private String filePath; // 录音合成后的文件
    private long fileSize;
    private String recordPath; // 录音原始文件
    private String vocalPath; // 人声文件
    private String averageScore; // 加密的平均分
    private String songScoreJson; // 逐句评分json
    private String featureHash;
    private long inviteId; // 邀请id，没有为0
    private int inviteStatus;
    private long invitePlayerId;
    private String nickName; // 邀请人昵称
    private int sex;
    private int awardKCoin;
    private String giftName;
    private int accompanyTone; // 伴奏升降调
    private int channelId;
    private long lyricAdjust; // 歌词偏移(ms)
    private String lyricId;
    private float volumeRate; // 人声音量
    private float playVolumeRate; // 伴奏音量
    private int partlyRecord; // 是否分段录
    private int recordComplete; // 1为完整录完
    private long recordStart; // 录音起点(ms)
    private long recordEnd; // 录音终点(ms)
    private int snippetType; // 1为片段
    private String songName; // 录音时的歌名

    public int getLocalId() {
        return localId;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getHash() {
        return hash;
    }

    public String getHashKey() {
        return hashKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getOpusId() {
        return opusId;
    }

    public long getChorusOpusId() {
        return chorusOpusId;
    }

    public String getChorusLyric() {
        return chorusLyric;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getVocalPath() {
        return vocalPath;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public String getSongScoreJson() {
        return songScoreJson;
    }

    public String getFeatureHash() {
        return featureHash;
    }

    public long getInviteId() {
        return inviteId;
    }

    public void setInviteId(long inviteId) {
        this.inviteId = inviteId;
    }

    public int getInviteStatus() {
        return inviteStatus;
    }

    public void setInviteStatus(int inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public long getInvitePlayerId() {
        return invitePlayerId;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public int getAwardKCoin() {
        return awardKCoin;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getAccompanyTone() {
        return accompanyTone;
    }

    public int getChannelId() {
        return channelId;
    }

    public long getLyricAdjust() {
        return lyricAdjust;
    }

    public String getLyricId() {
        return lyricId;
    }

    public float getVolumeRate() {
        return volumeRate;
    }

    public float getPlayVolumeRate() {
        return playVolumeRate;
    }

    public int getPartlyRecord() {
        return partlyRecord;
    }

    public int getRecordComplete() {
        return recordComplete;
    }

    public long getRecordStart() {
        return recordStart;
    }

    public long getRecordEnd() {
        return recordEnd;
    }

    public int getSnippetType() {
        return snippetType;
    }

    public boolean isSnippet() {
        return snippetType == 1;
    }

    public LocalSongInfo() {
    }

    protected LocalSongInfo(Parcel in) {
        localId = in.readInt();
        songId = in.readInt();
        hash = in.readString();
        hashKey = in.readString();
        type = in.readInt();
        opusId = in.readLong();
        chorusOpusId = in.readLong();
        chorusLyric = in.readString();
        filePath = in.readString();
        fileSize = in.readLong();
        recordPath = in.readString();
        vocalPath = in.readString();
        averageScore = in.readString();
        songScoreJson = in.readString();
        featureHash = in.readString();
        inviteId = in.readLong();
        inviteStatus = in.readInt();
        invitePlayerId = in.readLong();
        nickName = in.readString();
        sex = in.readInt();
        awardKCoin = in.readInt();
        giftName = in.readString();
        accompanyTone = in.readInt();
        channelId = in.readInt();
        lyricAdjust = in.readLong();
        lyricId = in.readString();
        volumeRate = in.readFloat();
        playVolumeRate = in.readFloat();
        partlyRecord = in.readInt();
        recordComplete = in.readInt();
        recordStart = in.readLong();
        recordEnd = in.readLong();
        snippetType = in.readInt();
        songName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localId);
        dest.writeInt(songId);
        dest.writeString(hash);
        dest.writeString(hashKey);
        dest.writeInt(type);
        dest.writeLong(opusId);
        dest.writeLong(chorusOpusId);
        dest.writeString(chorusLyric);
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeString(recordPath);
        dest.writeString(vocalPath);
        dest.writeString(averageScore);
        dest.writeString(songScoreJson);
        dest.writeString(featureHash);
        dest.writeLong(inviteId);
        dest.writeInt(inviteStatus);
        dest.writeLong(invitePlayerId);
        dest.writeString(nickName);
        dest.writeInt(sex);
        dest.writeInt(awardKCoin);
        dest.writeString(giftName);
        dest.writeInt(accompanyTone);
        dest.writeInt(channelId);
        dest.writeLong(lyricAdjust);
        dest.writeString(lyricId);
        dest.writeFloat(volumeRate);
        dest.writeFloat(playVolumeRate);
        dest.writeInt(partlyRecord);
        dest.writeInt(recordComplete);
        dest.writeLong(recordStart);
        dest.writeLong(recordEnd);
        dest.writeInt(snippetType);
        dest.writeString(songName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalSongInfo> CREATOR = new Creator<LocalSongInfo>() {
        @Override
        public LocalSongInfo createFromParcel(Parcel in) {
            return new LocalSongInfo(in);
        }

        @Override
        public LocalSongInfo[] newArray(int size) {
            return new LocalSongInfo[size];
        }
    };
}
