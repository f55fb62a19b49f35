package com.zaltatro.android.common.entity;

import com.zaltatro.common.filemanager.entity.KGFile;

import java.util.Set;

/**
 * 本地歌曲：一首歌加上它在本机的文件、播放次数、匹配状态、标签和排序权重。
 */
public class LocalMusic extends KGMusic {
    /** 匹配状态：已和曲库匹配 */
    public static final int MATCH_STATE_MATCHED = 1;

    private KGFile kgFile;
    private long localId;
    private long audioId;
    private String audioHash;
    private long addedTime;
    private int playCount;
    private int matchState;
    private Set<Long> tagSetIds;
    private int tagType;
    private String lyricPath;
    private String coverPath;
    private int customWeight;
    private int rating;
    private int genderType;
    private String songTag;
    private int copyrightFlag;
    private int qualityLevel;
    private long fileSize;

    public LocalMusic() {
    }

    public KGFile getKGFile() {
        return kgFile;
    }

    public void setKGFile(KGFile kgFile) {
        this.kgFile = kgFile;
    }

    /** 本地文件路径：有文件时取文件的路径 */
    @Override
    public String getPath() {
        return kgFile != null && kgFile.getFilePath() != null ? kgFile.getFilePath() : super.getPath();
    }

    @Override
    public String getSingerName() {
        String artist = getArtistName();
        return artist != null && artist.length() > 0 ? artist : super.getSingerName();
    }

    /** 没和曲库匹配上的歌要重新扫描 */
    public boolean needsRescan() {
        return matchState != MATCH_STATE_MATCHED;
    }

    public KGSong toKGSong() {
        KGSong song = new KGSong(getSourcePath());
        song.setDisplayName(getDisplayName());
        song.setSongName(getSongName());
        song.setSingerName(getSingerName());
        song.setHashValue(getHash() != null ? getHash() : getHashValue());
        song.setDuration(getDuration());
        song.setAlbumId(String.valueOf(getAlbumId()));
        song.setBitrate(getBitrate());
        song.setExtName(getExtName());
        song.setFeeType(getFeeType());
        song.setSize(fileSize);
        song.setPath(getPath());
        song.setMixId(getMixId());
        return song;
    }

    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public long getAudioId() {
        return audioId;
    }

    public String getAudioHash() {
        return audioHash;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public Set<Long> getTagSetIds() {
        return tagSetIds;
    }

    public void setTagSetIds(Set<Long> tagSetIds) {
        this.tagSetIds = tagSetIds;
    }

    public int getTagType() {
        return tagType;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public void setLyricPath(String lyricPath) {
        this.lyricPath = lyricPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public int getCustomWeight() {
        return customWeight;
    }

    public void setCustomWeight(int customWeight) {
        this.customWeight = customWeight;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public int getGenderType() {
        return genderType;
    }

    public void setGenderType(int genderType) {
        this.genderType = genderType;
    }

    public String getSongTag() {
        return songTag;
    }

    public void setSongTag(String songTag) {
        this.songTag = songTag;
    }

    public int getCopyrightFlag() {
        return copyrightFlag;
    }

    public void setCopyrightFlag(int copyrightFlag) {
        this.copyrightFlag = copyrightFlag;
    }

    public int getQualityLevel() {
        return qualityLevel;
    }

    public void setQualityLevel(int qualityLevel) {
        this.qualityLevel = qualityLevel;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
