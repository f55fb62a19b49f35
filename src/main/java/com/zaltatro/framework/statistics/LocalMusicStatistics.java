package com.zaltatro.framework.statistics;

import com.zaltatro.android.mymusic.LocalMusicManager;
import com.zaltatro.common.prefs.AppPreferences;
import com.zaltatro.common.utils.LogUtils;

/**
 * Reports the number of local songs once it changes: the reported count is kept so the same
 * count is not reported again.
 */
public class LocalMusicStatistics {

    public static void report(boolean force, boolean fromScan) {
        int count = LocalMusicManager.localMusicList.getList() == null ? 0 : LocalMusicManager.localMusicList.getList().size();
        if (!force && count == AppPreferences.getInstance().getReportedLocalMusicCount()) {
            return;
        }
        LogUtils.info("LocalMusicStatistics", "local music count " + count + (fromScan ? " (scan)" : ""));
        AppPreferences.getInstance().setReportedLocalMusicCount(count);
    }
}
