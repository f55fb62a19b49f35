package com.zaltatro.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.entity.QualityLevel;
import com.zaltatro.common.filemanager.entity.KGFile;

/**
 * 一首歌（曲库或本地）：名称、各音质的 hash 和大小、专辑、歌手、时长、计费和来源。可经 Parcel
 * 跨进程传递。
 */
public class KGMusic implements Parcelable {
    public static final Parcelable.Creator<KGMusic> CREATOR = new Parcelable.Creator<KGMusic>() {
        @Override
        public KGMusic createFromParcel(Parcel in) {
            KGMusic music = new KGMusic();
            music.readFromParcel(in);
            return music;
        }

        @Override
        public KGMusic[] newArray(int size) {
            return new KGMusic[size];
        }
    };

    /** 来源类型，统计用 */
    public int sourceType;
    /** 来源（入口路径） */
    private String source;
    private String singerName;
    /** 本地文件路径 */
    private String path;
    private long id;
    private long songId;
    private long mixId;
    private String displayName;
    private String hashValue;
    private String hash;
    private String hash320;
    private String hash640;
    private long size;
    private long size128;
    private long size320;
    private long size640;
    private String fileName;
    private String extName;
    private int bitrate;
    private long duration;
    private long albumId;
    private String albumName;
    private String trackName;
    private String artistName;
    private String mvHash;
    private int feeType;
    private int privilege;
    private String sourcePath;
    private String customValue;
    private String actionName;
    private String actionValue;
    private long beginTime;
    private long endTime;
    private String extraData;
    private int resultCode;
    private int taskStatus;
    private int flag;
    private String unselectableReason;
    private String traceSource;
    private String sourceName;
    private String sourcePage;
    private int playSource;

    public KGMusic() {
    }

    public KGMusic(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = String.valueOf(source);
    }

    /** 播放来源（播放队列里的 KGMusicWrapper.getPlaySource） */
    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getSinger() {
        return singerName;
    }

    /** 歌名（不带歌手） */
    public String getSongName() {
        return trackName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSongId() {
        return songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash320() {
        return hash320;
    }

    public void setHash320(String hash320) {
        this.hash320 = hash320;
    }

    public String getHash640() {
        return hash640;
    }

    public void setHash640(String hash640) {
        this.hash640 = hash640;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize128() {
        return size128;
    }

    public void setSize128(long size128) {
        this.size128 = size128;
    }

    public long getSize320() {
        return size320;
    }

    public void setSize320(long size320) {
        this.size320 = size320;
    }

    public long getSize640() {
        return size640;
    }

    public void setSize640(long size640) {
        this.size640 = size640;
    }

    public String getFileName() {
        return fileName;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getMvHash() {
        return mvHash;
    }

    public void setMvHash(String mvHash) {
        this.mvHash = mvHash;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getPrivilege() {
        return privilege;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getCustomValue() {
        return customValue;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionValue() {
        return actionValue;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getFlag() {
        return flag;
    }

    public String getUnselectableReason() {
        return unselectableReason;
    }

    /**
     * 某一音质的文件：低和标准音质用 hash 和 128k 大小，高品用 320k，无损用 640 的 hash；
     * 没有该音质的 hash 时用默认 hash。
     */
    public KGFile getKGFile(QualityLevel level) {
        String fileHash = hash;
        long fileSize = size128;
        if (level == QualityLevel.QUALITY_HIGHEST && hash320 != null && hash320.length() > 0) {
            fileHash = hash320;
            fileSize = size320;
        } else if (level == QualityLevel.QUALITY_SUPER && hash640 != null && hash640.length() > 0) {
            fileHash = hash640;
            fileSize = size640;
        }
        if (fileHash == null || fileHash.length() == 0) {
            fileHash = hashValue;
        }
        KGFile file = new KGFile();
        file.setHashKey(fileHash);
        file.setKey(fileHash);
        file.setSize(fileSize);
        file.setQuality(level.getValue());
        file.setDisplayName(displayName);
        file.setFileName(fileName != null ? fileName : displayName);
        file.setExtension(extName);
        return file;
    }

    protected void readFromParcel(Parcel in) {
        sourceType = in.readInt();
        source = in.readString();
        singerName = in.readString();
        path = in.readString();
        id = in.readLong();
        songId = in.readLong();
        mixId = in.readLong();
        displayName = in.readString();
        hashValue = in.readString();
        hash = in.readString();
        hash320 = in.readString();
        hash640 = in.readString();
        size = in.readLong();
        size128 = in.readLong();
        size320 = in.readLong();
        size640 = in.readLong();
        fileName = in.readString();
        extName = in.readString();
        bitrate = in.readInt();
        duration = in.readLong();
        albumId = in.readLong();
        albumName = in.readString();
        trackName = in.readString();
        artistName = in.readString();
        mvHash = in.readString();
        feeType = in.readInt();
        privilege = in.readInt();
        sourcePath = in.readString();
        customValue = in.readString();
        actionName = in.readString();
        actionValue = in.readString();
        beginTime = in.readLong();
        endTime = in.readLong();
        extraData = in.readString();
        resultCode = in.readInt();
        taskStatus = in.readInt();
        flag = in.readInt();
        unselectableReason = in.readString();
        listName = in.readString();
        downloadCouponId = in.readString();
        traceSource = in.readString();
        privilege320 = in.readInt();
        privilegeSq = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceType);
        dest.writeString(source);
        dest.writeString(singerName);
        dest.writeString(path);
        dest.writeLong(id);
        dest.writeLong(songId);
        dest.writeLong(mixId);
        dest.writeString(displayName);
        dest.writeString(hashValue);
        dest.writeString(hash);
        dest.writeString(hash320);
        dest.writeString(hash640);
        dest.writeLong(size);
        dest.writeLong(size128);
        dest.writeLong(size320);
        dest.writeLong(size640);
        dest.writeString(fileName);
        dest.writeString(extName);
        dest.writeInt(bitrate);
        dest.writeLong(duration);
        dest.writeLong(albumId);
        dest.writeString(albumName);
        dest.writeString(trackName);
        dest.writeString(artistName);
        dest.writeString(mvHash);
        dest.writeInt(feeType);
        dest.writeInt(privilege);
        dest.writeString(sourcePath);
        dest.writeString(customValue);
        dest.writeString(actionName);
        dest.writeString(actionValue);
        dest.writeLong(beginTime);
        dest.writeLong(endTime);
        dest.writeString(extraData);
        dest.writeInt(resultCode);
        dest.writeInt(taskStatus);
        dest.writeInt(flag);
        dest.writeString(unselectableReason);
        dest.writeString(listName);
        dest.writeString(downloadCouponId);
        dest.writeString(traceSource);
        dest.writeInt(privilege320);
        dest.writeInt(privilegeSq);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** 统计来源：从哪个列表或页面加进来的 */
    public String getTraceSource() {
        return traceSource;
    }

    public void setTraceSource(String traceSource) {
        this.traceSource = traceSource;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourcePage() {
        return sourcePage;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    // What a web page's song list carries besides the file (music app lists): qualities, the list
    // the song came from, download coupon and privileges of the 320 and lossless files.
    /** The list a song came from (1013 a web list, 1017 a special); the source of a played list. */
    public int playlistSourceId;
    private long m4aFileSize;
    private int typeCode;
    private int albumSource;
    private String downloadCouponId;
    private int audition;
    private long listId;
    private String listName;
    private int sourceFlag;
    private int specialId;
    private String globalCollectionId;
    private int sourceId;
    private int privilege320;
    private int privilegeSq;
    /** The tag of the song name (the part in 【】 of a file name). */
    private String nameTag;

    public String getNameTag() {
        return nameTag;
    }

    public void setNameTag(String nameTag) {
        this.nameTag = nameTag;
    }

    public long getM4aFileSize() {
        return m4aFileSize;
    }

    public void setM4aFileSize(long m4aFileSize) {
        this.m4aFileSize = m4aFileSize;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getAlbumSource() {
        return albumSource;
    }

    public void setAlbumSource(int albumSource) {
        this.albumSource = albumSource;
    }

    public void setDownloadCouponId(String downloadCouponId) {
        this.downloadCouponId = downloadCouponId;
    }

    /** The download coupon this song may be downloaded with; empty when none. */
    public String getCouponKey() {
        return downloadCouponId;
    }

    public int getAudition() {
        return audition;
    }

    public void setAudition(int audition) {
        this.audition = audition;
    }

    public long getListId() {
        return listId;
    }

    public void setListId(long listId) {
        this.listId = listId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public int getSourceFlag() {
        return sourceFlag;
    }

    public void setSourceFlag(int sourceFlag) {
        this.sourceFlag = sourceFlag;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public String getGlobalCollectionId() {
        return globalCollectionId;
    }

    public void setGlobalCollectionId(String globalCollectionId) {
        this.globalCollectionId = globalCollectionId;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /** Privileges of the standard, 320 and lossless files. */
    public void setPrivileges(int privilege, int privilege320, int privilegeSq) {
        this.privilege = privilege;
        this.privilege320 = privilege320;
        this.privilegeSq = privilegeSq;
    }

    public int getPrivilege320() {
        return privilege320;
    }

    public int getPrivilegeSq() {
        return privilegeSq;
    }

    /** Where the song was picked, for the download trace: the list name, else the source path. */
    public String getSourceInfo() {
        return listName != null && listName.length() > 0 ? listName : sourcePath;
    }

    /** The file of this song in the given quality (the 320 or lossless hash when asked for and known). */
    public KGFile toKGFile(com.zaltatro.common.entity.SongQuality quality) {
        String fileHash = hash;
        long fileSize = size;
        if (quality == com.zaltatro.common.entity.SongQuality.QUALITY_HIGHEST && hash320 != null && hash320.length() > 0) {
            fileHash = hash320;
            fileSize = size320;
        } else if (quality == com.zaltatro.common.entity.SongQuality.QUALITY_SUPER && hash640 != null && hash640.length() > 0) {
            fileHash = hash640;
            fileSize = size640;
        }
        KGFile file = new KGFile();
        file.setHashKey(fileHash);
        file.setSize(fileSize);
        file.setFileName(fileName);
        file.setDisplayName(displayName);
        file.setExtension(extName);
        file.setQuality(quality.getValue());
        return file;
    }
}
