/*
 * Song details copied from a SongInfo, with getters that never return null for the name, the
 * singer or the hash key. getSongNameWithTag falls back to the raw song name, and getHashKey
 * lowercases the stored key. isP2pSong classifies a song by comparing its song id with a fixed
 * threshold.
 */
package com.zaltatro.ktv.android.record.entity;

import android.text.TextUtils;

import com.zaltatro.ktv.framework.common.entity.SongInfo;

public class SyncSongInfo {


    public SyncSongInfo(){

    }

    /**
     * A null songInfo leaves every field at its default: zero ids and null strings.
     */
    public SyncSongInfo(SongInfo songInfo){
        if(songInfo != null) {
            this.Id = songInfo.getId();
            this.songId = songInfo.getSongId();
            this.songName = songInfo.getSongName();
            this.songNameWithTag = songInfo.getSongNameWithTag();
            this.singerId = songInfo.getSingerId();
            this.singerName = songInfo.getSingerName();
            this.krcId = songInfo.getKrcId();
            this.playTime = songInfo.getPlayTime();
            this.hashKey = songInfo.getHashKey();
        }
    }

    /**
     * A separate id from songId; both are copied from SongInfo.
     */
    private int Id;
    /**
     * 歌曲名称
     */
    private String songName;

    /** 歌曲名称（带标签） */
    private String songNameWithTag ;

    /**歌曲ID*/
    private int songId;
    /**歌手ID*/
    private int singerId;
    /**歌手名称*/
    private String singerName;
    /** 对应的逐字歌词ID */
    private int krcId;
    /** 歌曲播放时长*/
    private int playTime;
    /** hashKey*/
    private String hashKey;

    /**
     * 获取带标签的歌曲名称，为空时返回歌曲名称
     */
    public String getSongNameWithTag() {
        // The fallback is the raw field, so this can return null when both names are unset, unlike
        // getSongName.
        if(TextUtils.isEmpty(songNameWithTag)){
            return songName;
        }
        return songNameWithTag;
    }

    public boolean isP2pSong(){
        // The int is widened to long for the comparison: 1000000000 gives true, 999999999 gives
        // false.
        if (songId >= 1000000000L) {
            return true;
        }
        return false;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getSongName() {
        return songName == null ? "" : songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public int getSingerId() {
        return singerId;
    }

    public void setSingerId(int singerId) {
        this.singerId = singerId;
    }

    public String getSingerName() {
        return singerName == null ? "" : singerName;
    }

    public void setSingerName(String singerName) {
        this.singerName = singerName;
    }

    public int getKrcId() {
        return krcId;
    }

    public void setKrcId(int krcId) {
        this.krcId = krcId;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public String getHashKey() {
        // Null or empty gives ""; otherwise "ABC1" gives "abc1", lowercased with the default
        // locale.
        return TextUtils.isEmpty(hashKey)?"":hashKey.toLowerCase();
    }

    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }
}
