package com.zaltatro.ktv.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zaltatro.ktv.framework.common.entity.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The downloaded songs are kept across reads: syncing a song again replaces its row, and a
 * deleted song is gone.
 */
@RunWith(RobolectricTestRunner.class)
public class SongManagerDaoTest {

    private static SongInfo song(int id, String name, String hash) {
        SongInfo songInfo = new SongInfo();
        songInfo.setSongId(id);
        songInfo.setSongName(name);
        songInfo.setHashKey(hash);
        return songInfo;
    }

    @Test
    public void keepsSongsAcrossReads() {
        SongManagerDao dao = SongManagerDao.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, dao.syncSongInfo(song(1, "Moon", "AA11")));
        assertEquals(1, dao.syncSongInfo(song(2, "Sea", "BB22")));
        assertEquals(1, dao.syncSongInfo(song(1, "Moon River", "AA11")));
        assertEquals(1, dao.updateSongHash(2, "filehash"));

        List<SongInfo> all = dao.queryAllSong();
        assertEquals(2, all.size());
        assertEquals("Moon River", dao.querySongById(1).getSongName());
        assertEquals("aa11", dao.querySongById(1).getBestHash());

        assertEquals(1, dao.delete(2));
        assertNull(dao.querySongById(2));
    }
}
