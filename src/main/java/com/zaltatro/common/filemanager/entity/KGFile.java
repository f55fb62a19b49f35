package com.zaltatro.common.filemanager.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zaltatro.common.player.manager.Initiator;

import java.io.File;

/**
 * 文件管理中的一个文件：标识（key、hash）、名字、本地路径、下载地址、来源和音质。
 * 经 IFileManagerService 与 FileEventListener 以 Parcel 传递；a(Parcel) 按 writeToParcel 的顺序读回。
 */
public class KGFile implements Parcelable {
    public static final Parcelable.Creator<KGFile> CREATOR = new Parcelable.Creator<KGFile>() {
        @Override
        public KGFile createFromParcel(Parcel in) {
            KGFile file = new KGFile();
            file.a(in);
            return file;
        }

        @Override
        public KGFile[] newArray(int size) {
            return new KGFile[size];
        }
    };

    private String key;
    private String fileKey;
    private String hash;
    private String originalHash;
    private String fileName;
    private String displayName;
    private String extName;
    private String filePath;
    private String path;
    private long fileSize;
    private String downloadUrl;
    private String sourceUrl;
    private int source;
    private String sourceType;
    private String sourceKey;
    private String sourceInfo;
    private String userKey;
    private int category;
    private int quality;
    private long mixId;
    private int bitrate;
    private long fileId;
    private int fileType;
    private String extraInfo;
    private String extraKey;
    private long numericId;
    private boolean marked;
    private String actionType;
    private boolean downloadFlag;
    private boolean notify;
    private int origin;
    private int type;
    private Initiator initiator;

    public KGFile() {
    }

    /**
     * 从 Parcel 读回全部字段，顺序与 writeToParcel 相同
     */
    public void a(Parcel in) {
        key = in.readString();
        fileKey = in.readString();
        hash = in.readString();
        originalHash = in.readString();
        fileName = in.readString();
        displayName = in.readString();
        extName = in.readString();
        filePath = in.readString();
        path = in.readString();
        fileSize = in.readLong();
        downloadUrl = in.readString();
        sourceUrl = in.readString();
        source = in.readInt();
        sourceType = in.readString();
        sourceKey = in.readString();
        sourceInfo = in.readString();
        userKey = in.readString();
        category = in.readInt();
        quality = in.readInt();
        mixId = in.readLong();
        bitrate = in.readInt();
        fileId = in.readLong();
        fileType = in.readInt();
        extraInfo = in.readString();
        extraKey = in.readString();
        numericId = in.readLong();
        marked = in.readInt() == 1;
        actionType = in.readString();
        downloadFlag = in.readInt() == 1;
        notify = in.readInt() == 1;
        origin = in.readInt();
        type = in.readInt();
        initiator = in.readParcelable(Initiator.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(fileKey);
        dest.writeString(hash);
        dest.writeString(originalHash);
        dest.writeString(fileName);
        dest.writeString(displayName);
        dest.writeString(extName);
        dest.writeString(filePath);
        dest.writeString(path);
        dest.writeLong(fileSize);
        dest.writeString(downloadUrl);
        dest.writeString(sourceUrl);
        dest.writeInt(source);
        dest.writeString(sourceType);
        dest.writeString(sourceKey);
        dest.writeString(sourceInfo);
        dest.writeString(userKey);
        dest.writeInt(category);
        dest.writeInt(quality);
        dest.writeLong(mixId);
        dest.writeInt(bitrate);
        dest.writeLong(fileId);
        dest.writeInt(fileType);
        dest.writeString(extraInfo);
        dest.writeString(extraKey);
        dest.writeLong(numericId);
        dest.writeInt(marked ? 1 : 0);
        dest.writeString(actionType);
        dest.writeInt(downloadFlag ? 1 : 0);
        dest.writeInt(notify ? 1 : 0);
        dest.writeInt(origin);
        dest.writeInt(type);
        dest.writeParcelable(initiator, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 本地路径上确有文件
     */
    public boolean isLocalFile() {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * 本地没有、只能从网络地址取的文件
     */
    public boolean isCloudFile() {
        return !isLocalFile() && (!TextUtils.isEmpty(downloadUrl) || !TextUtils.isEmpty(sourceUrl));
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public String getHash() {
        return hash;
    }

    public void setOriginalHash(String originalHash) {
        this.originalHash = originalHash;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getExtName() {
        return extName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceKey(String sourceKey) {
        this.sourceKey = sourceKey;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public long getMixId() {
        return mixId;
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getFileId() {
        return fileId;
    }

    public int getFileType() {
        return fileType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public long getNumericId() {
        return numericId;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setDownloadFlag(boolean downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtension(String extName) {
        this.extName = extName;
    }

    public void setSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHashKey(String hash) {
        this.hash = hash;
    }

    public Initiator getInitiator() {
        return initiator;
    }

    public void setInitiator(Initiator initiator) {
        this.initiator = initiator;
    }
}
