/*
 * Static façade over six DAO singletons: SongManagerDao, LocalSongDao, LyricDao, ChorusOpusDao,
 * OpusUploadImageDao and BssUploadDao. Every method fetches its DAO with the application context
 * on each call and forwards its arguments, so callers never hold a DAO themselves. When
 * getInstance yields null, the methods return a fixed fallback instead of throwing: null for
 * objects and lists, 0 for ints, false for booleans and "" for strings. getLatestLocalSong also
 * shows a retry message in that case. saveSongExtInfo chains getExt and updateExt into a
 * read-modify-write of the JSON text stored for a local song.
 */
package com.zaltatro.ktv.framework.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.android.song.entity.SongExtInfo;
import com.zaltatro.ktv.android.song.entity.TrimmingInfo;
import com.zaltatro.ktv.framework.common.entity.BssUploadInfo;
import com.zaltatro.ktv.framework.common.entity.ChorusOpus;
import com.zaltatro.ktv.framework.common.entity.LyricInfo;
import com.zaltatro.ktv.framework.common.entity.OpusUploadImage;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.dao.BssUploadDao;
import com.zaltatro.ktv.framework.dao.ChorusOpusDao;
import com.zaltatro.ktv.framework.dao.LocalSongDao;
import com.zaltatro.ktv.framework.dao.LyricDao;
import com.zaltatro.ktv.framework.dao.OpusUploadImageDao;
import com.zaltatro.ktv.framework.dao.SongManagerDao;

import java.util.List;

/**
 * Holds no fields; every method is static and fetches a fresh DAO instance.
 */
public class LocalDbHelper {

    public static List<SongInfo> getAllSongs() {
        // Null here means the DAO is unavailable. Any null or empty result from the DAO itself is
        // passed through unchanged, so callers cannot tell the two apart.
        SongManagerDao dao = SongManagerDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return null;
        } else {
            return dao.queryAllSong();
        }
    }

    public static SongInfo getSongById(int songId) {
        SongManagerDao dao = SongManagerDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return null;
        } else {
            // A null result covers both a missing DAO and an id the DAO does not find.
            return dao.querySongById(songId);
        }
    }

    public static SongInfo getSongBySingerAndName(String singerName, String songName) {
        SongManagerDao dao = SongManagerDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? null : dao.querySongInfoBySingerAndSongName(singerName, songName);
    }

    public static int syncSongInfo(SongInfo songInfo) {
        SongManagerDao dao = SongManagerDao.getInstance(KGCommonApplication.getContext());
        // 0 means no DAO. Otherwise the DAO's count is returned as is.
        return dao == null ? 0 : dao.syncSongInfo(songInfo);
    }

    public static int deleteSong(int songId) {
        SongManagerDao dao = SongManagerDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? 0 : dao.delete(songId);
    }

    public static String getFileHashByHashKey(int hashKey) {
        SongManagerDao dao = SongManagerDao.getInstance(KGCommonApplication.getContext());
        // The fallback is "", not null, so callers can use TextUtils.isEmpty for both cases.
        return dao == null ? "" : dao.queryFileHashByHashKey(hashKey);
    }

    /**
     * All 36 arguments are forwarded in the same order to insertLocalSongWithAudioEffectNew. Many
     * neighbouring parameters share a type, so a swapped pair still compiles and ends up in the
     * wrong column; keep the order matched to the DAO.
     */
    public static boolean insertLocalSong(long longArg1, String textArg1, long longArg2, int intArg1, int intArg2, int intArg3, int intArg4, float floatArg1, float floatArg2, int intArg5, int intArg6, long longArg3, String textArg2, int intArg7, String textArg3, long longArg4, long longArg5, String textArg4, int intArg8, long longArg6, long longArg7, int intArg9, long longArg8, double doubleArg1, String textArg5, String textArg6, String textArg7, int intArg10, int intArg11, int intArg12, int intArg13, int intArg14, String textArg8, SongInfo songInfo, TrimmingInfo trimmingInfo, String textArg9) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return false;
        } else {
            return dao.insertLocalSongWithAudioEffectNew(longArg1, textArg1, longArg2, intArg1, intArg2, intArg3, intArg4, floatArg1, floatArg2, intArg5, intArg6, longArg3, textArg2, intArg7, textArg3, longArg4, longArg5, textArg4, intArg8, longArg6, longArg7, intArg9, longArg8, doubleArg1, textArg5, textArg6, textArg7, intArg10, intArg11, intArg12, intArg13, intArg14, textArg8, songInfo, trimmingInfo, textArg9);
        }
    }

    /**
     * 在扩展信息（JSON）中把指定字段标记为 true 并写回
     */
    public static void saveSongExtInfo(String localSongId, String field) {
        Gson gson = new Gson();
        // Starting from a fresh object means a missing or empty stored value still produces a
        // record with just this field set.
        SongExtInfo songExtInfo = new SongExtInfo();
        try {
            String ext = getExt(localSongId);
            if (!TextUtils.isEmpty(ext)) {
                // If the stored JSON is malformed, Gson throws, the catch skips the write, and the
                // stored value stays as it was.
                songExtInfo = gson.fromJson(ext, SongExtInfo.class);
            }
            // Keys in the stored JSON that SongExtInfo does not declare are ignored by Gson on
            // parsing, so they are gone after the write below.
            songExtInfo.setField(field, true);
            String extString = gson.toJson(songExtInfo);
            // The write happens only when serialization produced a string. The result of updateExt
            // is not checked.
            if (extString != null) {
                updateExt(localSongId, extString);
            }
        } catch (Exception e) {
            // Every exception stops here and the method returns normally, so callers get no sign
            // that the update failed.
            e.printStackTrace();
        }
    }

    public static boolean updateLocalSong(long longArg1, String textArg1, long longArg2, int intArg1, int intArg2, int intArg3, int intArg4, float floatArg1, float floatArg2, int intArg5, double doubleArg1, String textArg2, String textArg3, int intArg6, int intArg7, SongInfo songInfo, String textArg4, String textArg5) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return false;
        } else {
            // These 18 arguments are forwarded positionally to the DAO's updateLocalSong, so the
            // same care about order applies as for the insert.
            return dao.updateLocalSong(longArg1, textArg1, longArg2, intArg1, intArg2, intArg3, intArg4, floatArg1, floatArg2, intArg5, doubleArg1, textArg2, textArg3, intArg6, intArg7, songInfo, textArg4, textArg5);
        }
    }

    public static LocalSongInfo getLatestLocalSong(Context context, String key) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            // This is the only method that tells the user when the DAO is missing; all the others
            // fail silently.
            KGCommonApplication.showMsg("获取数据失败，请重试");
            return null;
        } else {
            return dao.getLatestSongInfo(key);
        }
    }

    /**
     * False covers both a missing DAO and a failure reported by the DAO.
     */
    public static boolean insertOpusId(int localSongId, long opusId) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.insertOpusId(localSongId, opusId);
    }

    public static boolean insertOpusHashAndVocalHash(int localSongId, String opusHash, String vocalHash, int value) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        // The four arguments are passed through in order to insertOpusHashAndVocalHashInfo.
        return dao == null ? false : dao.insertOpusHashAndVocalHashInfo(localSongId, opusHash, vocalHash, value);
    }

    public static boolean updateShareDescrip(int localSongId, String shareDescrip) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateShareDescrip(localSongId, shareDescrip);
    }

    public static boolean updateUploadState(int localSongId, int uploadState) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateUploadState(localSongId, uploadState);
    }

    /**
     * inviteId and value go to the DAO unchanged.
     */
    public static boolean updateUploadInviteId(int localSongId, long inviteId, int value) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateUploadInviteId(localSongId, inviteId, value);
    }

    public static boolean updateInviteStatus(int localSongId, int inviteStatus) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateInviteStatus(localSongId, inviteStatus);
    }

    public static boolean updateRecordType(int localSongId, int recordType) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateRecordType(localSongId, recordType);
    }

    /** 删掉这个录音文件的本地作品记录 */
    public static boolean deleteRecordByPath(String path) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.deleteRecordByPath(path);
    }

    /**
     * This uses the path-keyed overload of the DAO's updateRecordType; the method above uses the
     * int id.
     */
    public static boolean updateRecordTypeByPath(String path, int recordType) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateRecordType(path, recordType);
    }

    public static boolean updateLocalSongUploadInfo(int localSongId, int value, String first, String second) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateLocalSongUploadInfo(localSongId, value, first, second);
    }

    /**
     * Paired with getExt below. saveSongExtInfo passes the same string key to both, so the read
     * and the write hit the same record.
     */
    public static boolean updateExt(String key, String ext) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateExt(key, ext);
    }

    public static String getExt(String key) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        // "" is what saveSongExtInfo treats as "no stored JSON", so it starts from a default
        // SongExtInfo.
        return dao == null ? "" : dao.getExt(key);
    }

    public static List<LyricInfo> getLyricsBySongHash(String songHash, int value) {
        LyricDao dao = LyricDao.getInstance(KGCommonApplication.getContext());
        // A null result means no DAO. The DAO's own empty result, whatever it is, is passed
        // through.
        return dao == null ? null : dao.queryAllLyricBySongHash(songHash, value);
    }

    public static List<LyricInfo> getLyricsByLrcId(String lrcId, int value) {
        LyricDao dao = LyricDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? null : dao.queryLyricByLrcId(lrcId, value);
    }

    public static LyricInfo getDefaultLyric(String songHash, int value) {
        LyricDao dao = LyricDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? null : dao.queryDefaultLyric(songHash, value);
    }

    /**
     * The arguments keep the DAO's order: the int first, then the key.
     */
    public static int deleteLyric(int value, String key) {
        LyricDao dao = LyricDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? 0 : dao.delete(value, key);
    }

    public static int syncLyricInfo(LyricInfo lyricInfo) {
        LyricDao dao = LyricDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? 0 : dao.syncLyricInfo(lyricInfo);
    }

    public static int updateLyricAdjust(String key, long adjust) {
        LyricDao dao = LyricDao.getInstance(KGCommonApplication.getContext());
        // adjust is forwarded as a long. The int result comes from the DAO, with 0 when there is
        // none.
        return dao == null ? 0 : dao.updateLyricAdjust(key, adjust);
    }

    public static boolean syncChorusOpusInfo(ChorusOpus chorusOpus) {
        ChorusOpusDao dao = ChorusOpusDao.getInstance(KGCommonApplication.getContext());
        // Returns false both when the DAO is missing and when the DAO reports no success.
        return dao == null ? false : dao.syncChorusOpusInfo(chorusOpus);
    }

    public static int updateChorusOpusLocalStatus(long opusId, boolean localStatus) {
        ChorusOpusDao dao = ChorusOpusDao.getInstance(KGCommonApplication.getContext());
        // 0 when there is no DAO; otherwise whatever int updateChorusOpusLocalStatus returns.
        return dao == null ? 0 : dao.updateChorusOpusLocalStatus(opusId, localStatus);
    }

    public static List<ChorusOpus> getDownloadedChorusOpusList() {
        ChorusOpusDao dao = ChorusOpusDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return null;
        } else {
            return dao.queryDownloadedChorusOpusList();
        }
    }

    public static ChorusOpus getChorusOpusByOpusId(long opusId) {
        ChorusOpusDao dao = ChorusOpusDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? null : dao.queryChorusOpusInfoByOpusId(opusId);
    }

    public static List<ChorusOpus> getChorusOpusListBySongId(int songId) {
        ChorusOpusDao dao = ChorusOpusDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? null : dao.queryChorusOpusListBySongId(songId);
    }

    public static boolean deleteDownloadedChorusByOpusId(long opusId) {
        ChorusOpusDao dao = ChorusOpusDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.deleteDownloadedChorusByOpusId(opusId);
    }

    public static boolean insertOpusUploadImages(List<OpusUploadImage> images) {
        OpusUploadImageDao dao = OpusUploadImageDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return false;
        } else {
            // The list is passed as is, so how null or empty lists are handled is up to
            // saveImages.
            return dao.saveImages(images);
        }
    }

    public static List<OpusUploadImage> getOpusUploadImages(int localSongId) {
        OpusUploadImageDao dao = OpusUploadImageDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? null : dao.findByLocalSongId(localSongId);
    }

    public static boolean deleteOpusUploadImages(int localSongId) {
        OpusUploadImageDao dao = OpusUploadImageDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.deleteByLocalSongId(localSongId);
    }

    public static boolean insertOpusUploadImage(String localSongId, String imagePath) {
        OpusUploadImageDao dao = OpusUploadImageDao.getInstance(KGCommonApplication.getContext());
        // The DAO's updateImgUrl receives the id in its string form together with the image path.
        return dao == null ? false : dao.updateImgUrl(localSongId, imagePath);
    }

    public static boolean updateOnlyRecordPath(int songId, String recordPath) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        // Only the record path is changed. updateRecordPath below also writes the has-record flag
        // and the record hash.
        return dao == null ? false : dao.updateOnlyRecordPath(songId, recordPath);
    }

    public static boolean updateRecordPath(int songId, int hasRecord, String recordPath, String recordHash) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateRecordPath(songId, hasRecord, recordPath, recordHash);
    }

    public static boolean updateTrimmingParams(int localSongId, String trimmingParams, int value) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateTrimmingParams(localSongId, trimmingParams, value);
    }

    public static boolean updateTrimmingChoice(int localSongId, int trimmingChoice) {
        LocalSongDao dao = LocalSongDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? false : dao.updateTrimmingChoice(localSongId, trimmingChoice);
    }

    public static void updateFeatureHash(int songId, String hash) {
        SongManagerDao dao = SongManagerDao.getInstance(KGCommonApplication.getContext());
        // This method returns nothing, so a missing DAO just means nothing is written.
        if (dao != null) {
            dao.updateFeatureHash(songId, hash);
        }
    }

    public static String getFeatureHash(int songId) {
        SongManagerDao dao = SongManagerDao.getInstance(KGCommonApplication.getContext());
        // "" when there is no DAO; otherwise the hash the DAO returns for the song id.
        return dao == null ? "" : dao.queryFeatureHash(songId);
    }

    public static boolean updateBssUploadInfo(String localSongId, String imagePath, String startTime, String endTime) {
        BssUploadDao dao = BssUploadDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return false;
        }
        dao.updateUploadInfo(localSongId, imagePath, startTime, endTime);
        return false;
    }

    public static boolean updateBssUploadId(String localSongId, int status, long timestamp) {
        BssUploadDao dao = BssUploadDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return false;
        }
        dao.updatePartProgress(localSongId, status, timestamp);
        return false;
    }

    public static BssUploadInfo getOrCreateBssUploadInfo(String localSongId) {
        BssUploadDao dao = BssUploadDao.getInstance(KGCommonApplication.getContext());
        if (dao == null) {
            return null;
        }
        // The same string serves as the file-path key for both the lookup and the insert.
        BssUploadInfo info = dao.findByFilePath(localSongId);
        if (info == null) {
            // When no record exists, a row keyed by the string is inserted. The returned object is
            // built in memory with only its file path set, not read back from the DAO, so its
            // other fields keep the BssUploadInfo defaults.
            info = new BssUploadInfo();
            info.setFilePath(localSongId);
            dao.insertUploadInfo(localSongId);
        }
        return info;
    }

    public static int getBssUploadState(String localSongId) {
        BssUploadDao dao = BssUploadDao.getInstance(KGCommonApplication.getContext());
        return dao == null ? 0 : dao.deleteByFilePath(localSongId);
    }

    public static boolean removeBssUploadInfo(String localSongId) {
        BssUploadDao dao = BssUploadDao.getInstance(KGCommonApplication.getContext());
        // False when there is no DAO; otherwise the result of the DAO's resetUploadInfo.
        return dao == null ? false : dao.resetUploadInfo(localSongId);
    }
}
