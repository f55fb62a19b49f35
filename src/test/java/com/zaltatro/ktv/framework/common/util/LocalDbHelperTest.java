package com.zaltatro.ktv.framework.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltatro.ktv.framework.common.entity.SongInfo;
import com.zaltatro.ktv.framework.dao.SongManagerDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The downloaded songs as the song and room pages read them through LocalDbHelper: syncing a song
 * again replaces its row, and a deleted song is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDbHelperTest {

    private static SongInfo song(int id, String name, String hash) {
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(id);
        songInfo.setSongName(name);
        songInfo.setHashKey(hash);
        return songInfo;
    }

    /** The table is opened anew in this test's application, not kept with an earlier test's songs. */
    @Before
    public void newDao() {
        ReflectionHelpers.setStaticField(SongManagerDao.class, "instance", null);
    }

    @Test
    public void downloadedSongsAreKeptReplacedAndDeleted() {
        assertEquals(1, LocalDbHelper.syncSongInfo(song(1, "Moon", "AA11")));
        assertEquals(1, LocalDbHelper.syncSongInfo(song(2, "Sea", "BB22")));
        assertEquals(1, LocalDbHelper.syncSongInfo(song(1, "Moon River", "AA11")));
        assertEquals(2, LocalDbHelper.getAllSongs().size());
        assertEquals("Moon River", LocalDbHelper.getSongById(1).getSongName());
        assertEquals(1, LocalDbHelper.deleteSong(2));
        assertNull(LocalDbHelper.getSongById(2));
        assertEquals(1, LocalDbHelper.getAllSongs().size());
    }
}
