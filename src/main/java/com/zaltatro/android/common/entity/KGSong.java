package com.zaltatro.android.common.entity;

import android.text.TextUtils;

/**
 * 网络歌曲（搜索结果、推荐、消息里分享的歌）：各音质 hash 和大小、计费和权限、显示用的高亮文字，
 * 以及播放和下载时带的来源信息。toKGMusic 转成播放队列用的 KGMusic。
 */
public class KGSong {
    /** 来源（入口路径） */
    private final String source;
    private int sourceType;
    private int privilege;
    private int hqPrivilege;
    private int superPrivilege;
    private long id;
    private long fileId;
    private long songId;
    private long mixId;
    private long albumAudioId;
    private String albumId;
    private String albumName;
    private String name;
    private String songName;
    private String displayName;
    private String singerName;
    private String trackName;
    private String topic;
    private String hash;
    private String hashValue;
    private int hashType;
    private String hash320;
    private String hashSq;
    private String sqHash;
    private String hqHash;
    private String secondaryHash;
    private String extraHash;
    private String mvHash;
    private String sourceHash;
    private long duration;
    private int bitrate;
    private long size;
    private long mp3Size;
    private int m4aSize;
    private int size320;
    private int sizeSq;
    private int sqFileSize;
    private String extName;
    private String mime;
    private String path;
    private int type;
    private int songType;
    private int playlistId;
    private int weight;
    private int feeType;
    private int feeFlags;
    private int privilegeFlags;
    private String musicFeeType;
    private int payType;
    private int oldCpy;
    private int failProcess;
    private long updateFeeStatusTime;
    private String curMark;
    private int guessYouLikeMark;
    /** 多歌手时的各位歌手 */
    private com.zaltatro.framework.netmusic.bills.entity.SingerInfo[] singerInfos;
    private int quality;
    private int forbiddenType;
    private int hasAccompany;
    private int isNew;
    private int isOriginal;
    private String publishId;
    private String publishTime;
    private String shareText;
    private String traceInfo;
    private String sourcePath;
    private boolean downloadFlag;
    private int downloadSource;
    private int extraFlag;
    private String extraInfo;
    private String extraSource;
    private String extraTag;
    private int extraValue;
    private int gifId;
    private int isFirst;
    private int shareFlag;
    private int playParams;
    private int highlightColor;
    private int hintColor;
    private String highlightSongName;
    private String highlightSingerName;
    private String highlightTopic;

    public KGSong(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    /** 来源类型（数字的字符串形式，统计用） */
    public String getSourceType() {
        return String.valueOf(sourceType);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** 标准、高品、无损三档的播放权限 */
    public void setPrivileges(int privilege, int hqPrivilege, int superPrivilege) {
        this.privilege = privilege;
        this.hqPrivilege = hqPrivilege;
        this.superPrivilege = superPrivilege;
    }

    public int getPrivilege() {
        return privilege;
    }

    /** 显示的歌名：有歌名用歌名，否则从 “歌手 - 歌名” 的显示名里取 */
    public String getDisplaySongName() {
        if (!TextUtils.isEmpty(songName)) {
            return songName;
        }
        int i = displayName == null ? -1 : displayName.indexOf(" - ");
        return i >= 0 ? displayName.substring(i + 3) : displayName;
    }

    /** 显示的歌手：有歌手名用歌手名，否则从显示名里取 */
    public String getDisplaySingerName() {
        if (!TextUtils.isEmpty(singerName)) {
            return singerName;
        }
        int i = displayName == null ? -1 : displayName.indexOf(" - ");
        return i >= 0 ? displayName.substring(0, i) : "";
    }

    /** 本机有这首歌的文件 */
    public String getPath() {
        return path;
    }

    public boolean hasLocalFile() {
        return !TextUtils.isEmpty(path) || downloadFlag;
    }

    public void setSingerInfos(com.zaltatro.framework.netmusic.bills.entity.SingerInfo[] singerInfos) {
        this.singerInfos = singerInfos;
    }

    public KGMusic toKGMusic() {
        KGMusic music = new KGMusic(source);
        music.setDisplayName(displayName);
        music.setHashValue(hashValue);
        music.setHash(!TextUtils.isEmpty(hash) ? hash : hashValue);
        music.setHash320(hash320);
        music.setHash640(!TextUtils.isEmpty(sqHash) ? sqHash : hashSq);
        music.setSize(size);
        music.setSize320(size320);
        music.setSize640(sqFileSize > 0 ? sqFileSize : sizeSq);
        music.setDuration(duration);
        music.setBitrate(bitrate);
        music.setExtName(extName);
        music.setMixId(mixId);
        music.setSongId(songId);
        music.setFeeType(feeType);
        music.setPrivilege(privilege);
        music.setSingerName(getDisplaySingerName());
        music.setTrackName(getDisplaySongName());
        music.setSourceType(sourceType);
        music.setSourcePath(sourcePath);
        music.setPath(path);
        return music;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getSongId() {
        return songId;
    }

    public long getMixId() {
        return mixId;
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setAlbumAudioId(long albumAudioId) {
        this.albumAudioId = albumAudioId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getName() {
        return name;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSingerName() {
        return singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public String getTrackName() {
        return trackName;
    }

    public String getTopic() {
        return topic;
    }

    public String getHash() {
        return hash;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public int getHashType() {
        return hashType;
    }

    public void setHashType(int hashType) {
        this.hashType = hashType;
    }

    public void setHash320(String hash320) {
        this.hash320 = hash320;
    }

    public void setHashSq(String hashSq) {
        this.hashSq = hashSq;
    }

    public String getSqHash() {
        return sqHash;
    }

    public void setSqHash(String sqHash) {
        this.sqHash = sqHash;
    }

    public String getHqHash() {
        return hqHash;
    }

    public String getSecondaryHash() {
        return secondaryHash;
    }

    public String getExtraHash() {
        return extraHash;
    }

    public String getMvHash() {
        return mvHash;
    }

    public void setSourceHash(String sourceHash) {
        this.sourceHash = sourceHash;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setMp3Size(long mp3Size) {
        this.mp3Size = mp3Size;
    }

    public void setM4aSize(int m4aSize) {
        this.m4aSize = m4aSize;
    }

    public void setSize320(int size320) {
        this.size320 = size320;
    }

    public void setSizeSq(int sizeSq) {
        this.sizeSq = sizeSq;
    }

    public void setSqFileSize(int sqFileSize) {
        this.sqFileSize = sqFileSize;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSongType(int songType) {
        this.songType = songType;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }

    public int getFeeFlags() {
        return feeFlags;
    }

    public int getPrivilegeFlags() {
        return privilegeFlags;
    }

    public void setMusicFeeType(String musicFeeType) {
        this.musicFeeType = musicFeeType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setOldCpy(int oldCpy) {
        this.oldCpy = oldCpy;
    }

    public void setFailProcess(int failProcess) {
        this.failProcess = failProcess;
    }

    public void setUpdateFeeStatusTime(long updateFeeStatusTime) {
        this.updateFeeStatusTime = updateFeeStatusTime;
    }

    public void setCurMark(String curMark) {
        this.curMark = curMark;
    }

    public void setGuessYouLikeMark(int guessYouLikeMark) {
        this.guessYouLikeMark = guessYouLikeMark;
    }

    public int getQuality() {
        return quality;
    }

    public int getForbiddenType() {
        return forbiddenType;
    }

    public int getHasAccompany() {
        return hasAccompany;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsOriginal() {
        return isOriginal;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getTraceInfo() {
        return traceInfo;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setDownloadFlag(boolean downloadFlag) {
        this.downloadFlag = downloadFlag;
    }

    public void setDownloadSource(int downloadSource) {
        this.downloadSource = downloadSource;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setExtraSource(String extraSource) {
        this.extraSource = extraSource;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
    }

    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public void setShareFlag(int shareFlag) {
        this.shareFlag = shareFlag;
    }

    public void setPlayParams(int playParams) {
        this.playParams = playParams;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public int getHintColor() {
        return hintColor;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    public String getHighlightSongName() {
        return highlightSongName;
    }

    public void setHighlightSongName(String highlightSongName) {
        this.highlightSongName = highlightSongName;
    }

    public String getHighlightSingerName() {
        return highlightSingerName;
    }

    public void setHighlightSingerName(String highlightSingerName) {
        this.highlightSingerName = highlightSingerName;
    }

    public String getHighlightTopic() {
        return highlightTopic;
    }

    public void setHighlightTopic(String highlightTopic) {
        this.highlightTopic = highlightTopic;
    }

    // What a web page's song carries besides the file (music app lists).
    private String fromType;
    private String imageUrl;
    private String m4aHash;
    private int trackType;
    private int vip;
    /** The app run (DeviceUtils.getSessionId) the song was picked in. */
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** The song's id in the local music table. */
    public long getMusicId() {
        return id;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setPrivilege(int privilege) {
        this.privilege = privilege;
    }

    public void setMvHash(String mvHash) {
        this.mvHash = mvHash;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getM4aHash() {
        return m4aHash;
    }

    public void setM4aHash(String m4aHash) {
        this.m4aHash = m4aHash;
    }

    public int getTrackType() {
        return trackType;
    }

    public void setTrackType(int trackType) {
        this.trackType = trackType;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
