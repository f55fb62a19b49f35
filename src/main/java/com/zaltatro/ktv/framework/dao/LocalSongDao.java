package com.zaltatro.ktv.framework.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltatro.ktv.android.common.device.GlobalUser;
import com.zaltatro.ktv.android.song.entity.LocalSongInfo;
import com.zaltatro.ktv.android.song.entity.TrimmingInfo;
import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.db.DatabaseManager;
import com.zaltatro.ktv.localsong.LocalSongStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地录音作品表（ktv_local_song）：每条录音一行，按行号、伴奏 hash 和文件路径查找；
 * 作品的各项信息以 JSON 存在 data 列，字段名同 LocalSongInfo，改一项就读出、改掉、写回。
 */
public class LocalSongDao extends LocalSongStore {
    private static final String TABLE = "ktv_local_song";
    private static volatile LocalSongDao instance;

    private final DatabaseManager manager;
    private final Gson gson = new Gson();

    private LocalSongDao(Context context) {
        manager = DatabaseManager.getInstance(context);
    }

    public static LocalSongDao getInstance(Context context) {
        if (instance == null) {
            synchronized (LocalSongDao.class) {
                if (instance == null) {
                    instance = new LocalSongDao(context);
                }
            }
        }
        return instance;
    }

    private SQLiteDatabase db() {
        return manager.getOpenHelper().getWritableDatabase();
    }

    @Override
    public boolean insertLocalSongWithAudioEffectNew(long userid, String songhash, long filesize, int duration,
                                                     int bitrate, int sample, int channel, float loudness,
                                                     float lyricsScore, int effectType, int effectValue,
                                                     long createTime, String path, int status, String lyricsPath,
                                                     long albumId, long albumAudioId, String coverPath, int recordtype,
                                                     long opusId, long opusAvgScore, int allowChorusType, long opusRank,
                                                     double songScore, String accompianmentHash,
                                                     String adjustAudioEffect, String badCaseVolumes,
                                                     int recordingQuality, int inviteStatus, int extraFlag,
                                                     int uploadType, int uploadState, String uploadDynamicInfo,
                                                     SongInfo songInfo, TrimmingInfo trimmingInfo, String templateId) {
        JsonObject data = new JsonObject();
        data.addProperty("hash", songhash);
        data.addProperty("fileSize", filesize);
        data.addProperty("duration", duration);
        data.addProperty("bitrate", bitrate);
        data.addProperty("sample", sample);
        data.addProperty("channel", channel);
        data.addProperty("loudness", loudness);
        data.addProperty("lyricsScore", lyricsScore);
        data.addProperty("effectType", effectType);
        data.addProperty("effectValue", effectValue);
        data.addProperty("filePath", path);
        // 行的 path 列（按路径删改时的键）是录音文件，LocalSongInfo 把它读作 recordPath
        data.addProperty("recordPath", path);
        data.addProperty("status", status);
        data.addProperty("lyricsPath", lyricsPath);
        data.addProperty("albumId", albumId);
        data.addProperty("albumAudioId", albumAudioId);
        data.addProperty("coverPath", coverPath);
        data.addProperty("type", recordtype);
        data.addProperty("opusId", opusId);
        data.addProperty("opusAvgScore", opusAvgScore);
        data.addProperty("allowChorusType", allowChorusType);
        data.addProperty("opusRank", opusRank);
        data.addProperty("songScore", songScore);
        data.addProperty("accompianmentHash", accompianmentHash);
        data.addProperty("adjustAudioEffect", adjustAudioEffect);
        data.addProperty("badCaseVolumes", badCaseVolumes);
        data.addProperty("recordingQuality", recordingQuality);
        data.addProperty("inviteStatus", inviteStatus);
        data.addProperty("extraFlag", extraFlag);
        data.addProperty("uploadType", uploadType);
        data.addProperty("uploadState", uploadState);
        data.addProperty("uploadDynamicInfo", uploadDynamicInfo);
        data.addProperty("templateId", templateId);
        if (songInfo != null) {
            data.addProperty("songId", songInfo.getSongId());
            data.addProperty("hashKey", songInfo.getHashKey());
            data.addProperty("songName", songInfo.getSongName());
        }
        if (trimmingInfo != null) {
            data.add("trimmingInfo", gson.toJsonTree(trimmingInfo));
        }
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("songhash", songhash);
        values.put("path", path);
        values.put("opusId", opusId);
        values.put("createTime", createTime);
        values.put("data", data.toString());
        return db().insert(TABLE, null, values) > 0;
    }

    @Override
    public List<LocalSongInfo> getLocalSongList(long userid) {
        return query("userid = ?", new String[]{String.valueOf(userid)}, null);
    }

    /** 约歌随机送歌可选的录音：当前用户还没用来应约的录音 */
    public List<LocalSongInfo> getLocalInviteRandomSongList() {
        List<LocalSongInfo> list = new ArrayList<LocalSongInfo>();
        for (LocalSongInfo song : getLocalSongList(GlobalUser.getPlayerId())) {
            if (song.getInviteId() == 0 && !TextUtils.isEmpty(song.getRecordPath())) {
                list.add(song);
            }
        }
        return list;
    }

    @Override
    public List<LocalSongInfo> getAllLocalSongList() {
        return query(null, null, null);
    }

    @Override
    public boolean updateLocalSong(long userid, String songhash, long filesize, int duration, int bitrate,
                                   int sample, int channel, float loudness, float lyricsScore, int effectType,
                                   double songScore, String songName, String lyricsPath, int status, int recordtype,
                                   SongInfo songInfo, String coverPath, String outputPath) {
        int id = latestId("songhash = ? AND userid = ?", new String[]{songhash, String.valueOf(userid)});
        if (id < 0) {
            return false;
        }
        JsonObject data = readData(id);
        data.addProperty("fileSize", filesize);
        data.addProperty("duration", duration);
        data.addProperty("bitrate", bitrate);
        data.addProperty("sample", sample);
        data.addProperty("channel", channel);
        data.addProperty("loudness", loudness);
        data.addProperty("lyricsScore", lyricsScore);
        data.addProperty("effectType", effectType);
        data.addProperty("songScore", songScore);
        data.addProperty("songName", songName);
        data.addProperty("lyricsPath", lyricsPath);
        data.addProperty("status", status);
        data.addProperty("type", recordtype);
        data.addProperty("coverPath", coverPath);
        data.addProperty("filePath", outputPath);
        data.addProperty("recordPath", outputPath);
        if (songInfo != null) {
            data.addProperty("songId", songInfo.getSongId());
        }
        ContentValues values = new ContentValues();
        values.put("path", outputPath);
        values.put("data", data.toString());
        return db().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    @Override
    public boolean deleteLocalSong(String recordPath) {
        return db().delete(TABLE, "path = ?", new String[]{recordPath}) > 0;
    }

    /** 删掉这个录音文件的记录 */
    public boolean deleteRecordByPath(String path) {
        return !TextUtils.isEmpty(path) && db().delete(TABLE, "path = ?", new String[]{path}) > 0;
    }

    @Override
    public boolean updateRecordType(int id, int recordType) {
        return updateField(id, "type", recordType);
    }

    /** 按录音文件路径找到作品改类型 */
    @Override
    public boolean updateRecordType(String path, int recordType) {
        int id = latestId("path = ?", new String[]{path});
        return id >= 0 && updateField(id, "type", recordType);
    }

    @Override
    public LocalSongInfo getLatestSongInfo(String songHash) {
        List<LocalSongInfo> list = query("songhash = ?", new String[]{songHash}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public boolean updateShareDescrip(int id, String shareDescrip) {
        return updateField(id, "shareDescrip", shareDescrip);
    }

    @Override
    public boolean updateInviteStatus(int id, int inviteStatus) {
        return updateField(id, "inviteStatus", inviteStatus);
    }

    @Override
    public boolean updateAllowChorusType(int id, int allowChorusType) {
        return updateField(id, "allowChorusType", allowChorusType);
    }

    @Override
    public boolean insertOpusHash(int id, String opusHash) {
        return updateField(id, "opusHash", opusHash);
    }

    @Override
    public boolean deleteOpusHashByOpusId(long opusId) {
        int id = latestId("opusId = ?", new String[]{String.valueOf(opusId)});
        return id >= 0 && updateField(id, "opusHash", "");
    }

    @Override
    public boolean insertOpusHashAndVocalHashInfo(int id, String opusHash, String vocalHash, int action) {
        JsonObject data = readData(id);
        data.addProperty("opusHash", opusHash);
        data.addProperty("vocalHash", vocalHash);
        data.addProperty("hashAction", action);
        return writeData(id, data, null);
    }

    @Override
    public boolean insertOpusId(int id, long opusId) {
        JsonObject data = readData(id);
        data.addProperty("opusId", opusId);
        ContentValues values = new ContentValues();
        values.put("opusId", opusId);
        return writeData(id, data, values);
    }

    @Override
    public boolean updateUploadState(int id, int uploadState) {
        return updateField(id, "uploadState", uploadState);
    }

    @Override
    public boolean updateUploadInviteId(int id, long inviteId, int action) {
        JsonObject data = readData(id);
        data.addProperty("inviteId", inviteId);
        data.addProperty("inviteAction", action);
        return writeData(id, data, null);
    }

    /** 按录音文件路径找到合唱录的作品，记下所合唱的作品 id */
    public boolean updateChorusOpusId(String path, long chorusOpusId) {
        int id = latestId("path = ?", new String[]{path});
        return id >= 0 && updateField(id, "chorusOpusId", chorusOpusId);
    }

    /** 按录音文件路径找到合唱录的作品，记下它唱的合唱分段歌词（JSON，LocalSongInfo 读作 chorusLyric） */
    public boolean updateChorusLyric(String path, String chorusLyric) {
        int id = latestId("path = ?", new String[]{path});
        return id >= 0 && updateField(id, "chorusLyric", chorusLyric);
    }

    /** 上传后的作品信息 */
    public boolean updateLocalSongUploadInfo(int id, int uploadState, String opusHash, String shareDescrip) {
        JsonObject data = readData(id);
        data.addProperty("uploadState", uploadState);
        data.addProperty("opusHash", opusHash);
        data.addProperty("shareDescrip", shareDescrip);
        return writeData(id, data, null);
    }

    public boolean updateOnlyRecordPath(int id, String recordPath) {
        JsonObject data = readData(id);
        data.addProperty("recordPath", recordPath);
        ContentValues values = new ContentValues();
        values.put("path", recordPath);
        return writeData(id, data, values);
    }

    public boolean updateRecordPath(int id, int hasRecord, String recordPath, String recordHash) {
        JsonObject data = readData(id);
        data.addProperty("hasRecord", hasRecord);
        data.addProperty("recordPath", recordPath);
        data.addProperty("recordHash", recordHash);
        ContentValues values = new ContentValues();
        values.put("path", recordPath);
        return writeData(id, data, values);
    }

    public boolean updateTrimmingParams(int id, String trimmingParams, int trimmingChoice) {
        JsonObject data = readData(id);
        data.addProperty("trimmingParams", trimmingParams);
        data.addProperty("trimmingChoice", trimmingChoice);
        return writeData(id, data, null);
    }

    public boolean updateTrimmingChoice(int id, int trimmingChoice) {
        return updateField(id, "trimmingChoice", trimmingChoice);
    }

    /** ext 按伴奏 hash 存在最近一条作品上 */
    @Override
    public boolean updateExt(String songHash, String ext) {
        ContentValues values = new ContentValues();
        values.put("ext", ext);
        int id = latestId("songhash = ?", new String[]{songHash});
        return id >= 0 && db().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    @Override
    public String getExt(String songHash) {
        Cursor cursor = db().query(TABLE, new String[]{"ext"}, "songhash = ?", new String[]{songHash}, null, null,
                "_id DESC", "1");
        try {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : "";
        } finally {
            cursor.close();
        }
    }

    private List<LocalSongInfo> query(String selection, String[] args, String limit) {
        List<LocalSongInfo> list = new ArrayList<LocalSongInfo>();
        Cursor cursor = db().query(TABLE, new String[]{"_id", "data"}, selection, args, null, null, "_id DESC", limit);
        try {
            while (cursor.moveToNext()) {
                JsonObject data = parse(cursor.getString(1));
                data.addProperty("localId", cursor.getInt(0));
                list.add(gson.fromJson(data, LocalSongInfo.class));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private int latestId(String selection, String[] args) {
        Cursor cursor = db().query(TABLE, new String[]{"_id"}, selection, args, null, null, "_id DESC", "1");
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        } finally {
            cursor.close();
        }
    }

    private JsonObject readData(int id) {
        Cursor cursor = db().query(TABLE, new String[]{"data"}, "_id = ?", new String[]{String.valueOf(id)}, null,
                null, null);
        try {
            return cursor.moveToFirst() ? parse(cursor.getString(0)) : new JsonObject();
        } finally {
            cursor.close();
        }
    }

    private boolean writeData(int id, JsonObject data, ContentValues extra) {
        ContentValues values = extra != null ? extra : new ContentValues();
        values.put("data", data.toString());
        return db().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)}) > 0;
    }

    private boolean updateField(int id, String field, Object value) {
        JsonObject data = readData(id);
        data.add(field, gson.toJsonTree(value));
        return writeData(id, data, null);
    }

    private static JsonObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JsonObject();
        }
        return new JsonParser().parse(json).getAsJsonObject();
    }
}
