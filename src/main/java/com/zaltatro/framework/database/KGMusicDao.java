package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地歌曲表 kugou_songs（在 CacheDatabase 里）：一首歌一行，按 _id、mixid + hashvalue 或 hash 查，
 * 读出 KGMusic；列名与最近播放的联表查询（RecentPlayDao）一致。
 */
public class KGMusicDao {

    static final String TABLE = "kugou_songs";

    static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, mixid INTEGER, hashvalue TEXT, display_name TEXT, "
            + "trackName TEXT, artistName TEXT, author_id INTEGER, album_id INTEGER, albumname TEXT, "
            + "duration INTEGER, bitrate INTEGER, size INTEGER, extname TEXT, filepath TEXT)";

    /** 除 display_name 外的歌曲列，带表名，联表查询时也不会重名；display_name 由调用方自己加 */
    public static String getSelectColumns() {
        return "kugou_songs._id,kugou_songs.mixid,kugou_songs.hashvalue,kugou_songs.trackName,"
                + "kugou_songs.artistName,kugou_songs.album_id,kugou_songs.albumname,kugou_songs.duration,"
                + "kugou_songs.bitrate,kugou_songs.size,kugou_songs.extname,kugou_songs.filepath";
    }

    /**
     * 逐行读出歌曲并关闭游标；游标为空时返回空表。_id 为空的行（左联表没有对上歌曲）跳过。
     */
    public static List<KGMusic> getKGMusicFromCursor(Cursor cursor) {
        List<KGMusic> list = new ArrayList<KGMusic>();
        if (cursor == null) {
            return list;
        }
        try {
            int idIndex = cursor.getColumnIndexOrThrow("_id");
            while (cursor.moveToNext()) {
                if (cursor.isNull(idIndex)) {
                    continue;
                }
                KGMusic music = new KGMusic();
                music.setId(cursor.getLong(idIndex));
                music.setMixId(cursor.getLong(cursor.getColumnIndexOrThrow("mixid")));
                String hash = cursor.getString(cursor.getColumnIndexOrThrow("hashvalue"));
                music.setHashValue(hash);
                music.setHash(hash);
                music.setTrackName(cursor.getString(cursor.getColumnIndexOrThrow("trackName")));
                String artist = cursor.getString(cursor.getColumnIndexOrThrow("artistName"));
                music.setArtistName(artist);
                music.setSingerName(artist);
                music.setAlbumId(cursor.getLong(cursor.getColumnIndexOrThrow("album_id")));
                music.setAlbumName(cursor.getString(cursor.getColumnIndexOrThrow("albumname")));
                music.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow("duration")));
                music.setBitrate(cursor.getInt(cursor.getColumnIndexOrThrow("bitrate")));
                music.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
                music.setExtName(cursor.getString(cursor.getColumnIndexOrThrow("extname")));
                music.setPath(cursor.getString(cursor.getColumnIndexOrThrow("filepath")));
                int nameIndex = cursor.getColumnIndex("display_name");
                if (nameIndex >= 0) {
                    music.setDisplayName(cursor.getString(nameIndex));
                }
                list.add(music);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** 按 mixid 和 hash 找本地歌曲；mixid 不大于 0 时只按 hash 找，都对不上返回 null */
    public static KGMusic getMusic(long mixId, String hash) {
        if (mixId > 0) {
            KGMusic music = queryOne("mixid = ? AND hashvalue = ?", String.valueOf(mixId), hash == null ? "" : hash);
            if (music != null) {
                return music;
            }
        }
        return getKGMusicByMusicHash(hash);
    }

    public static KGMusic getKGMusicByMusicHash(String hash) {
        if (hash == null || hash.length() == 0) {
            return null;
        }
        return queryOne("hashvalue = ?", hash);
    }

    public static KGMusic getKGMusicById(long id) {
        return queryOne("_id = ?", String.valueOf(id));
    }

    /** 按 songId（表的 _id）改专辑名，一个事务里做完；全部成功才返回 true */
    public static boolean updateAlbumNames(List<KGMusic> songs) {
        try {
            SQLiteDatabase db = CacheDatabase.getInstance().getWritableDatabase();
            db.beginTransaction();
            try {
                for (KGMusic song : songs) {
                    ContentValues values = new ContentValues();
                    values.put("albumname", song.getAlbumName());
                    db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(song.getSongId())});
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return true;
        } catch (Exception e) {
            LogUtils.error(e);
            return false;
        }
    }

    private static KGMusic queryOne(String where, String... args) {
        Cursor cursor = null;
        try {
            cursor = CacheDatabase.getInstance().getReadableDatabase().rawQuery("SELECT " + getSelectColumns()
                    + ",kugou_songs.display_name FROM " + TABLE + " WHERE " + where + " ORDER BY _id DESC LIMIT 1", args);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        List<KGMusic> list = getKGMusicFromCursor(cursor);
        return list.isEmpty() ? null : list.get(0);
    }
}
