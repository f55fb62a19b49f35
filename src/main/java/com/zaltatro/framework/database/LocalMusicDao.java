package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.Listener;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.localmusic.LocalMusicLoader;
import com.zaltatro.common.app.KGCommonApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local library: the phone's songs from the media store (LocalMusicLoader), with what the
 * app keeps about each (custom order weight, play count, mix id) in local_music.db, which also
 * holds the albums (AlbumDao), the match records (MatchRecordDao) and the tag sets
 * (SupportCorrect).
 */
public class LocalMusicDao {

    static final String TABLE_META = "local_music_meta";

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "local_music.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_META + " (audio_id INTEGER PRIMARY KEY, weight INTEGER DEFAULT 0,"
                    + " play_count INTEGER DEFAULT 0, mix_id INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY, album_name TEXT, author_name TEXT,"
                    + " publish_date TEXT, cover_url TEXT, category INTEGER)");
            db.execSQL("CREATE TABLE match_records (local_id INTEGER PRIMARY KEY, file_path TEXT,"
                    + " file_size INTEGER, hash TEXT, mix_id INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE tag_sets (set_id INTEGER, local_music_id INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static Helper helper;
    private static ArrayList<LocalMusic> cache;

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new Helper(KGCommonApplication.getContext());
        }
        return helper.getWritableDatabase();
    }

    public static synchronized void clearCache() {
        cache = null;
    }

    /** every local song, with its stored weight, play count and mix id; empty when none */
    public static synchronized ArrayList<LocalMusic> getAllLocalMusic() {
        if (cache == null) {
            List<LocalMusic> loaded = LocalMusicLoader.loadLocalMusic(false);
            cache = loaded == null ? new ArrayList<LocalMusic>() : new ArrayList<LocalMusic>(loaded);
            Cursor cursor = getDatabase().rawQuery("SELECT audio_id, weight, play_count, mix_id FROM " + TABLE_META, null);
            try {
                Map<Long, long[]> meta = new LinkedHashMap<Long, long[]>();
                while (cursor.moveToNext()) {
                    meta.put(cursor.getLong(0), new long[]{cursor.getLong(1), cursor.getLong(2), cursor.getLong(3)});
                }
                for (LocalMusic music : cache) {
                    long[] m = meta.get(music.getAudioId());
                    if (m != null) {
                        music.setCustomWeight((int) m[0]);
                        music.setPlayCount((int) m[1]);
                        music.setMixId(m[2]);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<LocalMusic>(cache);
    }

    private static ArrayList<LocalMusic> sorted(Comparator<LocalMusic> comparator) {
        ArrayList<LocalMusic> list = getAllLocalMusic();
        Collections.sort(list, comparator);
        return list;
    }

    private static int compareText(String a, String b) {
        return (a == null ? "" : a).compareToIgnoreCase(b == null ? "" : b);
    }

    /** newest added first */
    public static ArrayList<LocalMusic> getUserAddAudioFromKGSongsSortedByTime() {
        return sorted(new Comparator<LocalMusic>() {
            @Override
            public int compare(LocalMusic a, LocalMusic b) {
                return Long.compare(b.getAddedTime(), a.getAddedTime());
            }
        });
    }

    /** type 1: by song (display) name; otherwise by singer, then song name */
    public static ArrayList<LocalMusic> getUserAddAudioFromKGSongsSortedByFileName(final int type) {
        return sorted(new Comparator<LocalMusic>() {
            @Override
            public int compare(LocalMusic a, LocalMusic b) {
                int bySinger = type == 1 ? 0 : compareText(a.getSingerName(), b.getSingerName());
                return bySinger != 0 ? bySinger : compareText(a.getDisplayName(), b.getDisplayName());
            }
        });
    }

    /** 13: longest first; 14: largest file first */
    public static ArrayList<LocalMusic> getLocalMusicSortedBy(final int type) {
        return sorted(new Comparator<LocalMusic>() {
            @Override
            public int compare(LocalMusic a, LocalMusic b) {
                return type == 13 ? Long.compare(b.getDuration(), a.getDuration())
                        : Long.compare(b.getFileSize(), a.getFileSize());
            }
        });
    }

    public static ArrayList<LocalMusic> getLocalMusicForPlayCountSort(final boolean mostPlayedFirst) {
        return sorted(new Comparator<LocalMusic>() {
            @Override
            public int compare(LocalMusic a, LocalMusic b) {
                int c = Integer.compare(a.getPlayCount(), b.getPlayCount());
                return mostPlayedFirst ? -c : c;
            }
        });
    }

    public static ArrayList<LocalMusic> getAudioFromKGSongsSortedByWeight() {
        return sorted(new Comparator<LocalMusic>() {
            @Override
            public int compare(LocalMusic a, LocalMusic b) {
                return Integer.compare(a.getCustomWeight(), b.getCustomWeight());
            }
        });
    }

    public static int getMaxMusicWeight() {
        Cursor cursor = getDatabase().rawQuery("SELECT MAX(weight) FROM " + TABLE_META, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private static void putMeta(SQLiteDatabase db, long audioId, String column, long value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        if (db.update(TABLE_META, values, "audio_id = ?", new String[]{String.valueOf(audioId)}) == 0) {
            values.put("audio_id", audioId);
            db.insert(TABLE_META, null, values);
        }
    }

    /** the list's order becomes the custom order: weight 1, 2, ... */
    public static void saveFromKGSongsSortedByWeight(ArrayList<LocalMusic> list) {
        if (list == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (int i = 0; i < list.size(); i++) {
                LocalMusic music = list.get(i);
                if (music != null) {
                    music.setCustomWeight(i + 1);
                    putMeta(db, music.getAudioId(), "weight", i + 1);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        clearCache();
    }

    /**
     * The songs grouped by album (type 1), folder (2) or artist (3); sort 2 orders the groups by
     * name, any other sort by song count, most first.
     */
    public static ArrayList<Listener> getClassificationListFromKGSongsBySortType(int type, int sort) {
        Map<String, Listener> groups = new LinkedHashMap<String, Listener>();
        for (LocalMusic music : getAllLocalMusic()) {
            String key;
            if (type == 1) {
                key = TextUtils.isEmpty(music.getAlbumName()) ? "未知专辑" : music.getAlbumName();
            } else if (type == 2) {
                String path = music.getPath();
                key = path == null || new File(path).getParent() == null ? "" : new File(path).getParent();
            } else {
                key = TextUtils.isEmpty(music.getSingerName()) ? "未知歌手" : music.getSingerName();
            }
            Listener group = groups.get(key);
            if (group == null) {
                group = new Listener();
                group.setAlbumId(music.getAlbumId());
                group.setAlbumName(type == 3 ? music.getAlbumName() : key);
                group.setAlbumPinyin(group.getAlbumName() == null ? null : group.getAlbumName().toLowerCase());
                group.setAuthorName(type == 3 ? key : music.getSingerName());
                group.setAuthorPinyin(group.getAuthorName() == null ? null : group.getAuthorName().toLowerCase());
                if (type == 2) {
                    group.setPath(key);
                }
                groups.put(key, group);
            }
            group.setCount(group.getCount() + 1);
        }
        ArrayList<Listener> list = new ArrayList<Listener>(groups.values());
        if (sort == 2) {
            final boolean byAuthor = type == 3;
            Collections.sort(list, new Comparator<Listener>() {
                @Override
                public int compare(Listener a, Listener b) {
                    return byAuthor ? compareText(a.getAuthorName(), b.getAuthorName())
                            : compareText(a.getAlbumName(), b.getAlbumName());
                }
            });
        } else {
            sortClassificationList(list);
        }
        return list;
    }

    /** most songs first */
    public static void sortClassificationList(ArrayList<Listener> lists) {
        Collections.sort(lists, new Comparator<Listener>() {
            @Override
            public int compare(Listener a, Listener b) {
                return Integer.compare(b.getCount(), a.getCount());
            }
        });
    }

    /** the kind of a name's first character: 1 letter, 2 digit, 3 anything else (e.g. Chinese) */
    public static int songNameType(String name) {
        if (TextUtils.isEmpty(name)) {
            return 3;
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return 1;
        }
        return c >= '0' && c <= '9' ? 2 : 3;
    }

    /** by name kind, then by transliteration, then by name */
    public static int sortByNameType(int type1, int type2, String name1, String name2,
                                     String transliteration1, String transliteration2) {
        if (type1 != type2) {
            return type1 < type2 ? -1 : 1;
        }
        int c = compareText(transliteration1, transliteration2);
        return c != 0 ? c : compareText(name1, name2);
    }

    /** stores the songs' mix ids */
    public static boolean updateMixIds(List<LocalMusic> songs, boolean inTransaction) {
        SQLiteDatabase db = getDatabase();
        if (inTransaction) {
            db.beginTransaction();
        }
        try {
            for (LocalMusic music : songs) {
                putMeta(db, music.getAudioId(), "mix_id", music.getMixId());
            }
            if (inTransaction) {
                db.setTransactionSuccessful();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (inTransaction) {
                db.endTransaction();
            }
            clearCache();
        }
    }

    /** this app keeps no playlists of the user (KGPlayListDao): there is no playlist row to update */
    public static boolean updateMixIdsInPlaylists(LocalMusic[] songs) {
        return KGPlayListDao.getAllPlaylists().isEmpty();
    }

    /** the match records of these songs take their mix ids */
    public static boolean updateMixIdsInRecords(List<LocalMusic> songs) {
        try {
            for (LocalMusic music : songs) {
                ContentValues values = new ContentValues();
                values.put("mix_id", music.getMixId());
                getDatabase().update("match_records", values, "local_id = ?", new String[]{String.valueOf(music.getLocalId())});
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** songs that have an album id but no album name */
    public static List<LocalMusic> getSongsToFixAlbumName() {
        List<LocalMusic> songs = new ArrayList<LocalMusic>();
        for (LocalMusic music : getAllLocalMusic()) {
            if (music.getAlbumId() > 0 && TextUtils.isEmpty(music.getAlbumName())) {
                songs.add(music);
            }
        }
        return songs;
    }
}
