package com.zaltatro.ktv.android.kingpk.delegate2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The pk store keeps the server's level config across instances, shows its once-a-day tips once
 * a day, and hands a won pk out only once.
 */
@RunWith(RobolectricTestRunner.class)
public class PkConfigStoreTest {

    @Test
    public void configWrittenInTheApplyWindowIsKeptAndDailyFlagsShowOnce() {
        PkConfigStore store = new PkConfigStore(RuntimeEnvironment.getApplication());
        assertEquals(10, store.getHeartbeatInterval());

        store.setApplyImmediately(true);
        store.setHeartBeatConfig(30);
        store.setGiftId(7);
        store.setGiftUrl("http://img.example/flower.png");
        store.setApplyImmediately(false);

        PkConfigStore reloaded = new PkConfigStore(RuntimeEnvironment.getApplication());
        assertEquals(30, reloaded.getHeartbeatInterval());
        assertEquals(7, reloaded.getFlowerGiftId());
        assertEquals("http://img.example/flower.png", reloaded.getFlowerGiftImgUrl());

        assertTrue(store.isFirstMatchToday());
        store.saveSameDayFirstMatch();
        assertFalse(store.isFirstMatchToday());
        assertFalse(store.isProtectCardPopupShownToday());
        store.markProtectCardPopupShown();
        assertTrue(store.isProtectCardPopupShownToday());

        store.saveLastPkWin(true);
        assertTrue(store.consumeLastPkWin());
        assertFalse(store.consumeLastPkWin());
    }
}
