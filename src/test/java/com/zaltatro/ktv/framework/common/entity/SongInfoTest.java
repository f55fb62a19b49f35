package com.zaltatro.ktv.framework.common.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A song handed to the record and room screens in a Bundle keeps what the download and privilege
 * checks read; the best hash prefers the original accompaniment, then the dry vocal, then the
 * plain accompaniment.
 */
@RunWith(RobolectricTestRunner.class)
public class SongInfoTest {

    @Test
    public void songSurvivesTheBundleAndPicksItsBestHash() {
        SongInfo song = new SongInfo();
        song.setSongId(77);
        song.setSongName("Song");
        song.setHashKey("ABC");
        song.setComposeHash("DEF");
        song.setComposePrivilege(1);
        song.setComposePriDesc("vip only");
        song.setSongInfoMemberExt(new SongInfo.SongInfoMemberExt(9L, "http://topic",
                new SingleSongBuyTranPram()));

        Bundle bundle = new Bundle();
        bundle.putParcelable("song", song);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(SongInfo.class.getClassLoader());
        parcel.recycle();
        SongInfo copy = read.getParcelable("song");

        assertEquals(77, copy.getSongId());
        assertEquals("Song", copy.getSongNameWithTag());
        assertEquals(9L, copy.getSongInfoMemberExt().getUserId());
        assertEquals("http://topic", copy.getSongInfoMemberExt().getTopicUrl());

        assertEquals("def", copy.getBestHash());
        assertTrue(copy.hasOriginal());
        assertFalse(copy.hasBestHashPrivilege());
        assertEquals("vip only", copy.getBestHashPrivilegeToast());

        copy.setAccOriginHash("GHI");
        assertEquals("ghi", copy.getBestHash());
        assertTrue(copy.hasBestHashPrivilege());
        copy.setAccOriginHash(null);
        copy.setComposeHash(null);
        assertEquals("abc", copy.getBestHash());
        assertFalse(copy.hasOriginal());
    }
}
