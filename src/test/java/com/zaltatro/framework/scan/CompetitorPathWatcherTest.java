package com.zaltatro.framework.scan;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The watcher of other players' song folders: stopping all watching stops and drops every folder
 * observer.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitorPathWatcherTest {

    @Test
    public void stopAllWatchingRemovesEveryObserver() {
        CompetitorPathWatcher watcher = CompetitorPathWatcher.getInstance();
        watcher.watchers.put("/sdcard/a", new FolderObserver("/sdcard/a"));
        watcher.watchers.put("/sdcard/b", new FolderObserver("/sdcard/b"));
        watcher.stopAllWatching();
        assertTrue(watcher.watchers.isEmpty());
    }
}
