/*
 * Declares the storage contract for local song entries. It covers inserting a full entry, listing
 * entries for one user or for everyone, updating, deleting by song hash, and changing single
 * fields of a stored entry. Entries are addressed either by an int id or by a song hash string,
 * and most mutators report their outcome as a boolean. Every method is abstract, so how each call
 * is persisted is decided by the implementing subclass.
 */
package com.zaltatro.ktv.localsong;

import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.android.song.entity.TrimmingInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import java.util.List;

/***
 * 本地歌曲数据存取入口
 */
public abstract class LocalSongStore {
    /**
     * Takes every attribute positionally, ending with a SongInfo, a TrimmingInfo and a template
     * id. Many adjacent parameters share a type (long, int, float, String), so a swapped argument
     * still compiles; callers must keep the declared order exactly.
     */
    public abstract boolean insertLocalSongWithAudioEffectNew(long userid, String songhash,
                                                              long filesize, int duration, int bitrate, int sample, int channel,
                                                              float loudness, float lyricsScore, int effectType, int effectValue,
                                                              long createTime, String path, int status, String lyricsPath,
                                                              long albumId, long albumAudioId, String coverPath, int recordtype,
                                                              long opusId, long opusAvgScore, int allowChorusType,
                                                              long opusRank, double songScore, String accompianmentHash,
                                                              String adjustAudioEffect, String badCaseVolumes, int recordingQuality,
                                                              int inviteStatus, int extraFlag, int uploadType, int uploadState,
                                                              String uploadDynamicInfo, SongInfo songInfo, TrimmingInfo trimmingInfo, String templateId
    );

    public abstract List<LocalSongInfo> getLocalSongList(long userid);

    public abstract List<LocalSongInfo> getAllLocalSongList();

    /**
     * Keyed by user id and song hash, and takes fewer attributes than the insert. Fields absent
     * here, such as upload state or invite status, have their own id-keyed setters below.
     */
    public abstract boolean updateLocalSong(long userid, String songhash,
                                            long filesize, int duration, int bitrate, int sample, int channel,
                                            float loudness, float lyricsScore, int effectType, double songScore,
                                            String songName, String lyricsPath, int status, int recordtype, SongInfo songInfo,
                                            String coverPath, String outputPath
    );

    public abstract boolean deleteLocalSong(String songHash);

    /**
     * The two updateRecordType overloads differ only in key: an int argument selects the id form,
     * a String the song hash form.
     */
    public abstract boolean updateRecordType(int id, int recordType);

    public abstract boolean updateRecordType(String songHash, int recordItype);

    public abstract LocalSongInfo getLatestSongInfo(String songHash);

    public abstract boolean updateShareDescrip(int id, String shareDescrip);

    public abstract boolean updateInviteStatus(int id, int inviteStatus);

    public abstract boolean updateAllowChorusType(int id, int allowChorusType);

    public abstract boolean insertOpusHash(int id, String opusHash);

    public abstract boolean deleteOpusHashByOpusId(long opusId);

    /**
     * Combines the opus hash and vocal hash write with an action code in one call on the same id
     * key as insertOpusHash.
     */
    public abstract boolean insertOpusHashAndVocalHashInfo(int id, String opusHash, String vocalHash, int action);

    public abstract boolean insertOpusId(int id, long opusId);

    public abstract boolean updateUploadState(int id, int uploadState);

    public abstract boolean updateUploadInviteId(int id, long inviteId, int action);

    public abstract boolean updateExt(String songHash, String accomhash);

    public abstract String getExt(String songHash);
}
