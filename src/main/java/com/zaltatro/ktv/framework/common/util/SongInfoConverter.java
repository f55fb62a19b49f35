package com.zaltatro.ktv.framework.common.util;

import android.text.TextUtils;

import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.dto.sing.song.songs.Song;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

/**
 * 把接口返回的歌曲（Song、搜索结果 AccSearchSongItem）转成下载、演唱用的 SongInfo，
 * 并把歌曲状态接口的权限信息写到 SongInfo 上。
 */
public class SongInfoConverter {

    private SongInfoConverter() {
    }

    /**
     * 删掉一首歌在本机歌曲表里缓存的信息（songId 大于 0 时）；它的文件由 KtvDownloadManager.deleteSong(hash) 删
     */
    public static void deleteCachedSong(String hash, int songId) {
        if (songId > 0) {
            LocalDbHelper.deleteSong(songId);
        }
    }

    /**
     * 云端已点歌曲列表里的一项：只有歌曲 id 和高亮后的歌名、歌手名
     */
    public static SongInfo convert(com.zaltatro.dto.sing.song.songs.SongInfo cloudSong) {
        if (cloudSong == null) {
            return null;
        }
        SongInfo info = new SongInfo();
        info.setSongId(cloudSong.getId());
        info.setSongNameSpanny(cloudSong.getSongNameSpanny());
        info.setSingerNameSpanny(cloudSong.getSingerNameSpanny());
        return info;
    }

    public static SongInfo toSongInfo(Song song) {
        if (song == null) {
            return null;
        }
        SongInfo info = new SongInfo();
        info.setSongId(song.getSongId());
        info.setSongName(song.getSongName());
        info.setSongNameWithTag(song.getSongNameWithTag());
        info.setSingerName(song.getSingerName());
        info.setSingerId((int) song.getSingerId());
        info.setPlayTime((int) song.getPlayTime());
        info.setHashKey(song.getHashKey());
        info.setKrcId((int) song.getKrcId());
        info.setFileSize(song.getFileSize());
        info.setBitRate(String.valueOf(song.getBitRate()));
        info.setSuitHash(song.getSuitHash());
        info.setComposeHash(song.getComposeHash());
        info.setAccOriginHash(song.getAccOriginHash());
        info.setHasPitch(song.getHasPitch());
        info.setIsTranKrc(song.getIsTranKrc());
        info.setIsKtv(song.getIsKtv());
        info.setFromType(song.getFromType());
        return info;
    }

    /**
     * 搜索结果的 id 就是歌曲 id；高亮后的歌名、歌手名一并带上
     */
    public static SongInfo toSongInfo(AccSearchSongItem item) {
        if (item == null) {
            return null;
        }
        SongInfo info = new SongInfo();
        info.setSongId(item.getId());
        info.setSongName(item.getSongName());
        info.setSongNameWithTag(item.getSongNameWithTag());
        info.setSingerName(item.getSingerName());
        info.setSingerId((int) item.getSingerId());
        info.setPlayTime((int) item.getPlayTime());
        info.setHashKey(item.getHashKey());
        info.setKrcId((int) item.getKrcId());
        info.setFileSize(item.getFileSize());
        info.setBitRate(String.valueOf(item.getBitRate()));
        info.setAlbumURL(item.getAlbumURL());
        info.setSuitHash(item.getSuitHash());
        info.setComposeHash(item.getComposeHash());
        info.setAccOriginHash(item.getAccOriginHash());
        info.setHasPitch(item.getHasPitch());
        info.setIsTranKrc(item.getIsTranKrc());
        info.setIsKtv(item.getIsKtv());
        info.setSongNameSpanny(item.getSongNameSpanny());
        info.setSingerNameSpanny(item.getSingerNameSpanny());
        return info;
    }

    public static Song toSong(AccSearchSongItem item) {
        if (item == null) {
            return null;
        }
        Song song = new Song();
        song.setSongId(item.getId());
        song.setSongName(item.getSongName());
        song.setHashKey(item.getHashKey());
        song.setSuitHash(item.getSuitHash());
        song.setComposeHash(item.getComposeHash());
        song.setAccOriginHash(item.getAccOriginHash());
        return song;
    }

    /**
     * 本地录音对应的伴奏：歌曲表里存的这首歌（歌名、歌手等，没有时为空），加上录音的歌曲 id、伴奏 hash 和专版 hash；
     * 歌名先用录音时记下的（本地录音列表显示的那个，合唱、约歌录的歌不在歌曲表里）
     */
    public static SongInfo convert(LocalSongInfo localSong) {
        if (localSong == null) {
            return null;
        }
        SongInfo info = localSong.getSongId() > 0 ? LocalDbHelper.getSongById(localSong.getSongId()) : null;
        if (info == null) {
            info = new SongInfo();
        }
        if (!TextUtils.isEmpty(localSong.getSongName())) {
            info.setSongName(localSong.getSongName());
        }
        info.setSongId(localSong.getSongId());
        info.setHashKey(localSong.getHashKey());
        info.setFeatureHash(localSong.getFeatureHash());
        return info;
    }

    public static Song toSong(SongInfo info) {
        if (info == null) {
            return null;
        }
        Song song = new Song();
        song.setSongId(info.getSongId());
        song.setSongName(info.getSongName());
        song.setHashKey(info.getHashKey());
        song.setSuitHash(info.getSuitHash());
        song.setComposeHash(info.getComposeHash());
        song.setAccOriginHash(info.getAccOriginHash());
        return song;
    }

    /**
     * 合唱作品所用的伴奏
     */
    public static Song fromChorusOpus(ChorusOpus opus) {
        if (opus == null) {
            return null;
        }
        Song song = new Song();
        song.setSongId(opus.getSongId());
        song.setHashKey(opus.getSongHash());
        return song;
    }

    /**
     * 歌曲状态接口返回的权限、描述和专版 hash 覆盖到 SongInfo 上
     */
    public static void applyStatus(RespSongStatus status, SongInfo info) {
        if (status == null || info == null) {
            return;
        }
        info.setAccOriginPrivilege(status.getAccOriginPrivilege());
        info.setComposePrivilege(status.getComposePrivilege());
        info.setAccOriginPriDesc(status.getAccOriginPriDesc());
        info.setComposePriDesc(status.getComposePriDesc());
        info.setComOriginPrivilege(status.getComOriginPrivilege());
        info.setAccoOriginPrivilege(status.getAccoOriginPrivilege());
        info.setReportTypeValue(status.getReportTypeValue());
        info.setMemberPrivilege(status.getMemberPrivilege());
        info.setUnableNextStep(status.getUnableNextStep());
        info.setFeatureHash(status.getFeatureHash());
        if (status.getComposeHash() != null) {
            info.setComposeHash(status.getComposeHash());
        }
        if (status.getAccOriginHash() != null) {
            info.setAccOriginHash(status.getAccOriginHash());
        }
    }
}
