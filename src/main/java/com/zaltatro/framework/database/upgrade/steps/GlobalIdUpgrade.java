package com.zaltatro.framework.database.upgrade.steps;

import android.database.Cursor;

import com.lannefen.qmethod.pandoraex.c.e_2;
import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.RecentPlaylistTable;

/**
 * The global_id column of the recent playlists table, which a later schema step adds: whether the
 * table has it, asked of the provider once.
 */
public class GlobalIdUpgrade {

    private static Boolean cachedHasGlobalId;

    public static boolean hasGlobalIdColumn() {
        if (cachedHasGlobalId == null) {
            boolean has = false;
            Cursor cursor = null;
            try {
                cursor = e_2.a(KGCommonApplication.getContext().getContentResolver(),
                        RecentPlaylistTable.recentPlaylistItemUri, null, "_id = ?", new String[]{"-1"}, null);
                has = cursor != null && cursor.getColumnIndex("global_id") > -1;
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            cachedHasGlobalId = has;
        }
        return cachedHasGlobalId;
    }
}
