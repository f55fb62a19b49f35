package com.zaltatro.ktv.framework.common.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.ktv.android.common.download.KtvDownloadInfo;
import com.zaltatro.ktv.framework.common.util.SpannableBuilder;

/**
 * 伴奏歌曲信息。下载、录歌、K房点歌都用它，经 Bundle 以 Parcelable 传递。
 */
public class SongInfo implements Parcelable, Cloneable {

    private static final String DEFAULT_PRIVILEGE_TOAST = "暂不支持播放原唱";

    /** 本地库中的自增id */
    private int id;
    /** 歌曲ID */
    private int songId;
    private String songName;
    /** 歌曲名称（带标签） */
    private String songNameWithTag;
    private int singerId;
    private String singerName;
    private String hashKey;
    private String accOriginHash; // 歌曲原伴奏hash
    private String composeHash; // 干音hash
    private String suitHash;
    private String featureHash;
    private String oldBestHash;
    private String bitRate;
    private String albumURL;
    private int playTime; // 秒
    private int krcId;
    private long fileSize;
    private String fileName;
    private String encryptFileName;
    private int fileExist;
    private long jobId;
    private String downloadId;
    private long createTime;
    private int fromType;
    private int isKtv;
    private int isTranKrc;
    private int hasPitch;
    private String statistics;
    /** -1 不需要权限 */
    private int memberPrivilege;
    private int unableNextStep;
    private int accOriginPrivilege;
    private String accOriginPriDesc;
    private int composePrivilege;
    private String composePriDesc;
    private int accoOriginPrivilege;
    private int comOriginPrivilege;
    private int reportTypeValue;
    private int forceCloseOrin;
    private long songRecordTime;
    private SongInfoMemberExt songInfoMemberExt;
    private transient KGFileDownloadInfo kgFileDownloadInfo;
    /** 下载管理器里这首歌的下载任务，不写入 Parcel */
    private transient KtvDownloadInfo ktvDownloadInfo;
    /** 搜索结果里高亮了关键字的歌名、歌手名，只在界面上用，不写入 Parcel */
    private transient SpannableBuilder songNameSpanny;
    private transient SpannableBuilder singerNameSpanny;

    public SongInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected SongInfo(Parcel in) {
        id = in.readInt();
        songId = in.readInt();
        songName = in.readString();
        songNameWithTag = in.readString();
        singerId = in.readInt();
        singerName = in.readString();
        hashKey = in.readString();
        accOriginHash = in.readString();
        composeHash = in.readString();
        suitHash = in.readString();
        featureHash = in.readString();
        oldBestHash = in.readString();
        bitRate = in.readString();
        albumURL = in.readString();
        playTime = in.readInt();
        krcId = in.readInt();
        fileSize = in.readLong();
        fileName = in.readString();
        encryptFileName = in.readString();
        fileExist = in.readInt();
        jobId = in.readLong();
        downloadId = in.readString();
        createTime = in.readLong();
        fromType = in.readInt();
        isKtv = in.readInt();
        isTranKrc = in.readInt();
        hasPitch = in.readInt();
        statistics = in.readString();
        memberPrivilege = in.readInt();
        unableNextStep = in.readInt();
        accOriginPrivilege = in.readInt();
        accOriginPriDesc = in.readString();
        composePrivilege = in.readInt();
        composePriDesc = in.readString();
        accoOriginPrivilege = in.readInt();
        comOriginPrivilege = in.readInt();
        reportTypeValue = in.readInt();
        forceCloseOrin = in.readInt();
        songRecordTime = in.readLong();
        if (in.readByte() != 0) {
            songInfoMemberExt = new SongInfoMemberExt(in.readLong(), in.readString(),
                    (SingleSongBuyTranPram) in.readSerializable());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(songId);
        dest.writeString(songName);
        dest.writeString(songNameWithTag);
        dest.writeInt(singerId);
        dest.writeString(singerName);
        dest.writeString(hashKey);
        dest.writeString(accOriginHash);
        dest.writeString(composeHash);
        dest.writeString(suitHash);
        dest.writeString(featureHash);
        dest.writeString(oldBestHash);
        dest.writeString(bitRate);
        dest.writeString(albumURL);
        dest.writeInt(playTime);
        dest.writeInt(krcId);
        dest.writeLong(fileSize);
        dest.writeString(fileName);
        dest.writeString(encryptFileName);
        dest.writeInt(fileExist);
        dest.writeLong(jobId);
        dest.writeString(downloadId);
        dest.writeLong(createTime);
        dest.writeInt(fromType);
        dest.writeInt(isKtv);
        dest.writeInt(isTranKrc);
        dest.writeInt(hasPitch);
        dest.writeString(statistics);
        dest.writeInt(memberPrivilege);
        dest.writeInt(unableNextStep);
        dest.writeInt(accOriginPrivilege);
        dest.writeString(accOriginPriDesc);
        dest.writeInt(composePrivilege);
        dest.writeString(composePriDesc);
        dest.writeInt(accoOriginPrivilege);
        dest.writeInt(comOriginPrivilege);
        dest.writeInt(reportTypeValue);
        dest.writeInt(forceCloseOrin);
        dest.writeLong(songRecordTime);
        dest.writeByte((byte) (songInfoMemberExt != null ? 1 : 0));
        if (songInfoMemberExt != null) {
            dest.writeLong(songInfoMemberExt.getUserId());
            dest.writeString(songInfoMemberExt.getTopicUrl());
            dest.writeSerializable(songInfoMemberExt.getSingleSongBuyTranPram());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SongInfo> CREATOR = new Parcelable.Creator<SongInfo>() {
        @Override
        public SongInfo createFromParcel(Parcel source) {
            return new SongInfo(source);
        }

        @Override
        public SongInfo[] newArray(int size) {
            return new SongInfo[size];
        }
    };

    /**
     * 浅拷贝，失败时返回 null
     */
    @Override
    public SongInfo clone() {
        try {
            return (SongInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * 最好的伴奏hash：原伴奏优先，其次干音，最后普通伴奏，统一小写
     */
    public String getBestHash() {
        if (!TextUtils.isEmpty(accOriginHash)) {
            return accOriginHash.toLowerCase();
        }
        if (!TextUtils.isEmpty(composeHash)) {
            return composeHash.toLowerCase();
        }
        return hashKey == null ? null : hashKey.toLowerCase();
    }

    /**
     * 原伴奏或干音任一存在即可切原唱
     */
    public boolean hasOriginal() {
        return !TextUtils.isEmpty(accOriginHash) || !TextUtils.isEmpty(composeHash);
    }

    /**
     * 原伴奏hash存在时看它的权限，否则看干音的权限；都没有时不限制
     */
    public boolean hasBestHashPrivilege() {
        if (!TextUtils.isEmpty(accOriginHash)) {
            return accOriginPrivilege == 0;
        }
        if (!TextUtils.isEmpty(composeHash)) {
            return composePrivilege == 0;
        }
        return true;
    }

    /**
     * hasBestHashPrivilege 为 false 时的提示：原伴奏描述优先，其次干音描述，否则默认文字
     */
    public String getBestHashPrivilegeToast() {
        if (!TextUtils.isEmpty(accOriginHash) && !TextUtils.isEmpty(accOriginPriDesc)) {
            return accOriginPriDesc;
        }
        if (!TextUtils.isEmpty(composeHash) && !TextUtils.isEmpty(composePriDesc)) {
            return composePriDesc;
        }
        return DEFAULT_PRIVILEGE_TOAST;
    }

    /**
     * -1 表示不需要会员权限，其余值里 0 表示已有权限
     */
    public boolean hasMemberPrivilege() {
        return memberPrivilege == -1 || memberPrivilege == 0;
    }

    /**
     * 查询歌曲状态用的原始hash，小写
     */
    public String getRealHashKey() {
        return hashKey == null ? null : hashKey.toLowerCase();
    }

    /**
     * 获取带标签的歌曲名称，为空时返回歌曲名称
     */
    public String getSongNameWithTag() {
        if (TextUtils.isEmpty(songNameWithTag)) {
            return songName;
        }
        return songNameWithTag;
    }

    public void setSongNameWithTag(String songNameWithTag) {
        this.songNameWithTag = songNameWithTag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Songs shared peer to peer carry ids from 1,000,000,000 up. */
    public boolean isP2pSong() {
        return songId >= 1000000000L;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getHashKey() {
        return hashKey;
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }

    public String getAccOriginHash() {
        return accOriginHash;
    }

    public void setAccOriginHash(String accOriginHash) {
        this.accOriginHash = accOriginHash;
    }

    public String getComposeHash() {
        return composeHash;
    }

    public void setComposeHash(String composeHash) {
        this.composeHash = composeHash;
    }

    public String getSuitHash() {
        return suitHash;
    }

    public void setSuitHash(String suitHash) {
        this.suitHash = suitHash;
    }

    public String getFeatureHash() {
        return featureHash;
    }

    public void setFeatureHash(String featureHash) {
        this.featureHash = featureHash;
    }

    public String getOldBestHash() {
        return oldBestHash;
    }

    public void setOldBestHash(String oldBestHash) {
        this.oldBestHash = oldBestHash;
    }

    public String getBitRate() {
        return bitRate;
    }

    public void setBitRate(String bitRate) {
        this.bitRate = bitRate;
    }

    public String getAlbumURL() {
        return albumURL;
    }

    public void setAlbumURL(String albumURL) {
        this.albumURL = albumURL;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public int getKrcId() {
        return krcId;
    }

    public void setKrcId(int krcId) {
        this.krcId = krcId;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getEncryptFileName() {
        return encryptFileName;
    }

    public void setEncryptFileName(String encryptFileName) {
        this.encryptFileName = encryptFileName;
    }

    public int getFileExist() {
        return fileExist;
    }

    public void setFileExist(int fileExist) {
        this.fileExist = fileExist;
    }

    public long getJobId() {
        return jobId;
    }

    public void setJobId(long jobId) {
        this.jobId = jobId;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public int getIsKtv() {
        return isKtv;
    }

    public void setIsKtv(int isKtv) {
        this.isKtv = isKtv;
    }

    public int getIsTranKrc() {
        return isTranKrc;
    }

    public void setIsTranKrc(int isTranKrc) {
        this.isTranKrc = isTranKrc;
    }

    public int getHasPitch() {
        return hasPitch;
    }

    public void setHasPitch(int hasPitch) {
        this.hasPitch = hasPitch;
    }

    public String getStatistics() {
        return statistics;
    }

    public void setStatistics(String statistics) {
        this.statistics = statistics;
    }

    public int getMemberPrivilege() {
        return memberPrivilege;
    }

    public void setMemberPrivilege(int memberPrivilege) {
        this.memberPrivilege = memberPrivilege;
    }

    public int getUnableNextStep() {
        return unableNextStep;
    }

    public void setUnableNextStep(int unableNextStep) {
        this.unableNextStep = unableNextStep;
    }

    public int getAccOriginPrivilege() {
        return accOriginPrivilege;
    }

    public void setAccOriginPrivilege(int accOriginPrivilege) {
        this.accOriginPrivilege = accOriginPrivilege;
    }

    public String getAccOriginPriDesc() {
        return accOriginPriDesc;
    }

    public void setAccOriginPriDesc(String accOriginPriDesc) {
        this.accOriginPriDesc = accOriginPriDesc;
    }

    public int getComposePrivilege() {
        return composePrivilege;
    }

    public void setComposePrivilege(int composePrivilege) {
        this.composePrivilege = composePrivilege;
    }

    public String getComposePriDesc() {
        return composePriDesc;
    }

    public void setComposePriDesc(String composePriDesc) {
        this.composePriDesc = composePriDesc;
    }

    public void setAccoOriginPrivilege(int accoOriginPrivilege) {
        this.accoOriginPrivilege = accoOriginPrivilege;
    }

    public void setComOriginPrivilege(int comOriginPrivilege) {
        this.comOriginPrivilege = comOriginPrivilege;
    }

    public void setReportTypeValue(int reportTypeValue) {
        this.reportTypeValue = reportTypeValue;
    }

    public void setForceCloseOrin(int forceCloseOrin) {
        this.forceCloseOrin = forceCloseOrin;
    }

    public void setSongRecordTime(long songRecordTime) {
        this.songRecordTime = songRecordTime;
    }

    public SongInfoMemberExt getSongInfoMemberExt() {
        return songInfoMemberExt;
    }

    public void setSongInfoMemberExt(SongInfoMemberExt songInfoMemberExt) {
        this.songInfoMemberExt = songInfoMemberExt;
    }

    public KGFileDownloadInfo getKGFileDownloadInfo() {
        return kgFileDownloadInfo;
    }

    public void setKGFileDownloadInfo(KGFileDownloadInfo kgFileDownloadInfo) {
        this.kgFileDownloadInfo = kgFileDownloadInfo;
    }

    public KtvDownloadInfo getKtvDownloadInfo() {
        return ktvDownloadInfo;
    }

    public void setKtvDownloadInfo(KtvDownloadInfo ktvDownloadInfo) {
        this.ktvDownloadInfo = ktvDownloadInfo;
    }

    public SpannableBuilder getSongNameSpanny() {
        return songNameSpanny;
    }

    public void setSongNameSpanny(SpannableBuilder songNameSpanny) {
        this.songNameSpanny = songNameSpanny;
    }

    public SpannableBuilder getSingerNameSpanny() {
        return singerNameSpanny;
    }

    public void setSingerNameSpanny(SpannableBuilder singerNameSpanny) {
        this.singerNameSpanny = singerNameSpanny;
    }

    /**
     * 会员歌曲的扩展信息：上传者、购买专题地址和单曲购买参数
     */
    public static class SongInfoMemberExt {
        private long userId;
        private String topicUrl;
        private SingleSongBuyTranPram singleSongBuyTranPram;

        public SongInfoMemberExt(long userId, String topicUrl, SingleSongBuyTranPram singleSongBuyTranPram) {
            this.userId = userId;
            this.topicUrl = topicUrl;
            this.singleSongBuyTranPram = singleSongBuyTranPram;
        }

        public SingleSongBuyTranPram getSingleSongBuyTranPram() {
            return singleSongBuyTranPram;
        }

        public long getUserId() {
            return userId;
        }

        public String getTopicUrl() {
            return topicUrl;
        }
    }
}
