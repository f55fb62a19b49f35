package com.zaltatro.common.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.broadcast.IntentBroadcaster;
import com.zaltatro.common.environment.UserEnvironment;
import com.zaltatro.common.prefs.AppConfig;
import com.zaltatro.common.prefs.AppNetworkSettings;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.BackgroundExecutor;
import com.zaltatro.ktv.framework.common.util.KtvPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stores the app's jobs read back: config values with their defaults and tri-state switches,
 * K-song preferences and search history, the background executor running its tasks, the offline
 * mode switched in one store and read in the others, and in-app broadcasts reaching receivers.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreStoresTest {

    @Test
    public void configKeysReadDefaultsUntilSetAndResetOnReload() {
        assertNotNull(KGCommonApplication.getContext());
        MainConfigManager config = MainConfigManager.getInstance();
        ConfigKey limit = ConfigKeys.CONFIG_LIMIT;
        assertEquals(0, config.getInt(limit));
        assertEquals(7, config.getInt(limit, 7));
        assertNull(config.getConfigValue(limit));

        config.setConfigValue(limit, "12");
        assertEquals(12, config.getInt(limit, 7));
        config.setConfigValue(limit, "not a number");
        assertEquals(7, config.getInt(limit, 7));

        config.setConfigValue(ConfigKeys.HQ, "true");
        assertTrue(config.getBoolean(ConfigKeys.HQ));
        config.setConfigValue(ConfigKeys.HQ, "a,b");
        assertArrayEquals(new String[]{"a", "b"}, config.getStringArray(ConfigKeys.HQ));

        config.loadConfigFile();
        assertNull(config.getString(ConfigKeys.HQ));
        assertEquals(0, config.getStringArray(ConfigKeys.HQ).length);
        // The mini file is a separate store.
        MiniConfigManager.getInstance().setConfigValue(limit, "3");
        assertEquals(0, config.getInt(limit));
        assertEquals(3, MiniConfigManager.getInstance().getInt(limit));
    }

    @Test
    public void switchIsNeitherOpenNorClosedUntilTheConfigSetsIt() {
        MainConfigManager config = MainConfigManager.getInstance();
        assertFalse(ConfigKey.isOpen("h"));
        assertFalse(ConfigKey.isClosed("h"));
        config.setConfigValue(new ConfigKey("h"), "0");
        assertTrue(ConfigKey.isClosed("h"));
        config.setConfigValue(new ConfigKey("h"), "1");
        config.setConfigValue(new ConfigKey("a"), "1");
        assertTrue(ConfigKey.isAllOpen("a", "h"));
    }

    @Test
    public void ktvPreferencesKeepValuesAndHistoryNewestFirstWithinTheLimit() {
        assertTrue(KtvPreferences.getBoolean("flag", true));
        KtvPreferences.putBoolean("flag", false);
        assertFalse(KtvPreferences.getBoolean("flag", true));
        KtvPreferences.putLong("time", 42L);
        assertEquals(42L, KtvPreferences.getLong("time", 0));

        KtvPreferences.addHistory("history", "a", 2);
        KtvPreferences.addHistory("history", "b", 2);
        KtvPreferences.addHistory("history", "a", 2);
        KtvPreferences.addHistory("history", "c", 2);
        assertEquals(Arrays.asList("c", "a"), KtvPreferences.getHistory("history"));
        KtvPreferences.clearHistory("history");
        assertTrue(KtvPreferences.getHistory("history").isEmpty());

        KtvPreferences.addToStringSet("ids", "1");
        KtvPreferences.getStringSet("ids").add("2");
        assertEquals(1, KtvPreferences.getStringSet("ids").size());
    }

    @Test
    public void backgroundExecutorRunsTasksOffTheCallerAndSurvivesAFailingOne() throws Exception {
        final BackgroundExecutor executor = BackgroundExecutor.getInstance();
        assertSame(executor, BackgroundExecutor.getInstance());
        final CountDownLatch done = new CountDownLatch(2);
        final AtomicReference<Runnable> seen = new AtomicReference<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
                throw new IllegalStateException("task failure is logged only");
            }
        });
        Runnable task = new Runnable() {
            @Override
            public void run() {
                seen.set(executor.getTask());
                done.countDown();
            }
        };
        BackgroundExecutor.postDelayed(task, 10);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertSame(task, seen.get());
        assertNull(executor.getTask());
    }

    @Test
    public void offlineModeSwitchedByTheDialogIsWhatSettingsAndNetworkChecksRead() {
        Context context = KGCommonApplication.getContext();
        assertFalse(NetworkUtils.isOfflineMode(context));
        AppNetworkSettings.getInstance().putBoolean("OFFLINE_MODE", true);
        NetworkUtils.refreshNetworkState();
        assertTrue(NetworkUtils.isOfflineMode(context));
        assertTrue(NetworkUtils.isNetworkRestricted(context));
        assertFalse(NetworkUtils.isNetworkAllowed(context));
        assertTrue(AppConfig.getInstance().isOfflineMode());
        assertFalse(UserEnvironment.isOnlineMode());

        AppConfig.getInstance().setOfflineMode(false);
        NetworkUtils.refreshNetworkState();
        assertFalse(AppNetworkSettings.getInstance().isOfflineMode());
        assertTrue(UserEnvironment.isOnlineMode());
    }

    @Test
    public void broadcastsReachRegisteredReceiversUntilUnregistered() {
        final AtomicInteger received = new AtomicInteger();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.incrementAndGet();
            }
        };
        IntentBroadcaster.registerReceiver(receiver, new IntentFilter("test.action.core"));
        IntentBroadcaster.sendBroadcast(new Intent("test.action.core"));
        IntentBroadcaster.sendBroadcast(new Intent("test.action.core"), true);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.get());

        IntentBroadcaster.unregisterReceiver(receiver);
        IntentBroadcaster.unregisterReceiver(receiver);
        IntentBroadcaster.sendBroadcast(new Intent("test.action.core"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.get());
    }
}
