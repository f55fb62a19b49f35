package com.zaltatro.ktv.framework.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zaltatro.dto.sing.song.newsongs.RespSongStatus;
import com.zaltatro.dto.sing.song.songs.AccSearchSongItem;
import com.zaltatro.ktv.framework.common.entity.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A searched song is downloaded as the SongInfo the converter builds, after the song status check
 * has put its privileges on it: the id, hashes and the status's privilege decide what is sung.
 */
@RunWith(RobolectricTestRunner.class)
public class SongInfoConverterTest {

    @Test
    public void searchResultWithStatusGivesTheSongToDownload() {
        AccSearchSongItem item = new AccSearchSongItem();
        item.setId(42);
        item.setHashKey("ABC");
        item.setAccOriginHash("ORIG");
        item.setBitRate(128);
        SongInfo info = SongInfoConverter.toSongInfo(item);
        assertEquals(42, info.getSongId());
        assertEquals("abc", info.getRealHashKey());
        assertEquals("128", info.getBitRate());
        assertEquals("orig", info.getBestHash());

        RespSongStatus status = new RespSongStatus();
        status.setAccOriginPrivilege("2");
        status.setAccOriginPriDesc("members only");
        SongInfoConverter.applyStatus(status, info);
        assertFalse(info.hasBestHashPrivilege());
        assertEquals("members only", info.getBestHashPrivilegeToast());
        assertEquals(42, SongInfoConverter.toSong(item).getSongId());
    }
}
