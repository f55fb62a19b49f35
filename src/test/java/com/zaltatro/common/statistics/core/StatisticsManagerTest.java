package com.zaltatro.common.statistics.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.zaltatro.framework.setting.preferences.SettingPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sessions turn into the usage counts and durations that the start-up reports.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {

    @Test
    public void sessionsCountOnceAndAddTheirSeconds() {
        SettingPreferences prefs = SettingPreferences.getInstance();
        // The process's manager may hold sessions that earlier screens opened: a fresh one has none.
        StatisticsManager manager = new StatisticsManager();
        manager.startSession();
        manager.startSession();
        manager.resumePlaySession();
        SystemClock.sleep(3000);
        manager.flushPlaySession();
        manager.stop();
        manager.endSession();
        assertEquals(1, prefs.getUsageCount(2));
        assertEquals(1, prefs.getUsageCount(3));
        assertEquals(3, prefs.getUsageDuration(2));
        assertTrue(prefs.getUsageDuration(3) >= 3);
    }
}
