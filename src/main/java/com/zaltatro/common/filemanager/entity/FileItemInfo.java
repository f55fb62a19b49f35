/*
 * Holds the data of one file item: identity, name, size, URLs, bitrate, duration, quality, hash
 * and MD5, scheduling state such as priority, auto-start, pending and retry count, and visibility
 * flags. Most values arrive through the large constructor. Cover, save path, tag, silent flag and
 * file info are set only afterwards through setters. prepareHandler creates a DownloadUrlInfo from
 * FileProtocolFactory on demand, replaces it once it has expired, and needs a non-empty hash to do
 * either.
 */
package com.zaltatro.common.filemanager.entity;

import android.text.TextUtils;

import com.zaltatro.common.filemanager.downloadengine.HugeFileInfo;
import com.zaltatro.common.filemanager.downloadengine.DownloadEngineUtil;
import com.zaltatro.common.filemanager.protocol.FileProtocolFactory;

public class FileItemInfo {
    private long id;
    private String name;
    private String cover;
    private String savePath;
    private long size;
    /**
     * Several source URLs may be kept, but hasUrls looks only at the first.
     */
    private String[] urls;
    private int bitrate;
    private String hash;
    private String albumId;
    private int duration;
    private String ext;
    private boolean encrypted;
    private int quality;
    private boolean locked;
    private boolean downloaded;
    private String md5;
    private int format;
    private String extra;
    private long createTime;
    private String subtitle;
    private int subtype;
    private String subPath;
    /**
     * Created and renewed only by prepareHandler, so it stays null until that method runs with a
     * non-empty hash.
     */
    private DownloadUrlInfo handler;
    private int priority;
    /**
     * Set independently of size by the constructor; nothing here derives one from the other.
     */
    private long totalSize;
    private boolean autoStart;
    private boolean pending;
    private int retryCount;
    /**
     * Not a constructor argument, so it is false until setSilent changes it.
     */
    private boolean silent;
    private boolean hidden;
    private String tag = null;
    private String alias;
    private boolean flagged;
    private HugeFileInfo fileInfo;


    /**
     * Arguments are positional, and many runs share a type (ints, longs and booleans next to each
     * other), so swapping two of them still compiles. Call sites must follow this exact order.
     * Fields outside the list, such as cover, savePath, silent, tag, handler and fileInfo, keep
     * their defaults until set.
     */
    public FileItemInfo(long id, String name, long size, String[] urls, int bitrate, String hash, String albumId, int duration, String ext,
                    boolean encrypted, int quality, String md5, int format, String extra, long createTime, String subtitle,
                    int subtype, String subPath, boolean locked, boolean downloaded, int priority,
                    long totalSize, boolean autoStart, boolean pending, int retryCount, boolean hidden, String alias, boolean flagged) {
        this.id = id;
        this.name = name;
        this.size = size;
        this.urls = urls;
        this.bitrate = bitrate;
        this.hash = hash;
        this.albumId = albumId;
        this.duration = duration;
        this.ext = ext;
        this.encrypted = encrypted;
        this.quality = quality;
        this.md5 = md5;
        this.format = format;
        this.extra = extra;
        this.createTime = createTime;
        this.subtitle = subtitle;
        this.subtype = subtype;
        this.subPath = subPath;
        this.locked = locked;
        this.downloaded = downloaded;
        this.priority = priority;
        this.totalSize = totalSize;
        this.autoStart = autoStart;
        this.pending = pending;
        this.retryCount = retryCount;
        this.hidden = hidden;
        this.alias = alias;
        this.flagged = flagged;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public boolean hasUrls() {
        // True only for a non-null, non-empty array whose first entry is non-empty. Later entries
        // are ignored, so an array of "" and "x" counts as having no URLs.
        return this.urls != null && this.urls.length > 0 && !TextUtils.isEmpty(this.urls[0]);
    }

    public String[] getUrls() {
        return urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public int getBitrate() {
        return bitrate;
    }

    public String getHash() {
        return hash;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumId() {
        return this.albumId;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public String getMD5() {
        return this.md5;
    }

    public int getFormat() {
        return this.format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getExtra() {
        return this.extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public DownloadUrlInfo getHandler() {
        return handler;
    }

    /**
     * Returns false without touching the handler when the hash is empty. Otherwise an existing
     * handler is kept until isExpired reports true, then replaced by a fresh one from the factory.
     * The result says whether a handler is now present, so a factory returning null gives false.
     */
    public boolean prepareHandler() {
        if (TextUtils.isEmpty(hash)) {
            return false;
        } else {
            if (handler == null || handler.isExpired()) {
                handler = FileProtocolFactory.createUrlInfo();
            }
            return handler != null;
        }
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean isSilent) {
        this.silent = isSilent;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean isHidden) {
        hidden = isHidden;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAlias() {
        return this.alias;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public HugeFileInfo getFileInfo() {
        return this.fileInfo;
    }

    public void setFileInfo(HugeFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    /**
     * Decimal text of the numeric id, so id 42 becomes "42".
     */
    public String getIdString() {
        return String.valueOf(this.id);
    }

    public DownloadEngineUtil getDownloadInfo() {
        return null;
    }
}
