package com.zaltatro.framework.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.android.common.entity.KGMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class KGMusicDaoTest {

    private static long insertSong(SQLiteDatabase db, long mixId, String hash, String name, String album) {
        ContentValues values = new ContentValues();
        values.put("mixid", mixId);
        values.put("hashvalue", hash);
        values.put("display_name", name);
        values.put("artistName", "歌手");
        values.put("albumname", album);
        return db.insert("kugou_songs", null, values);
    }

    /**
     * The lookups the download, lyric-statistics and like jobs use: mixid and hash together, the hash
     * alone when the mixid does not match, the row id; the album-name repair writes by row id.
     */
    @Test
    public void findsSongsByTheirKeysAndRepairsAlbumNames() {
        SQLiteDatabase db = CacheDatabase.getInstance().getWritableDatabase();
        long first = insertSong(db, 11, "AAA", "歌一", "旧专辑");
        insertSong(db, 22, "BBB", "歌二", "专辑二");

        KGMusic music = KGMusicDao.getMusic(11, "AAA");
        assertEquals(first, music.getId());
        assertEquals("歌一", music.getDisplayName());
        assertEquals("歌手", music.getSinger());
        assertEquals("歌二", KGMusicDao.getMusic(99, "BBB").getDisplayName());
        assertNull(KGMusicDao.getMusic(11, "CCC"));
        assertNull(KGMusicDao.getKGMusicByMusicHash(""));
        assertEquals("AAA", KGMusicDao.getKGMusicById(first).getHashValue());

        KGMusic fix = new KGMusic();
        fix.setSongId(first);
        fix.setAlbumName("新专辑");
        assertTrue(KGMusicDao.updateAlbumNames(Collections.singletonList(fix)));
        assertEquals("新专辑", KGMusicDao.getKGMusicById(first).getAlbumName());
        assertEquals("专辑二", KGMusicDao.getMusic(22, "BBB").getAlbumName());
    }

    /** A database of version 1 (before the song table) gets the table on upgrade. */
    @Test
    public void upgradeFromVersionOneAddsTheSongTable() {
        SQLiteDatabase raw = SQLiteDatabase.create(null);
        CacheDatabase.getInstance().onUpgrade(raw, 1, 2);
        assertTrue(insertSong(raw, 1, "H", "n", "a") > 0);
        raw.close();
    }
}
