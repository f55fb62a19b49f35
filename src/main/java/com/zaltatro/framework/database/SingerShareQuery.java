/*
 * Checks whether a singershare row exists for a given singer and share type with an addtime after
 * a given instant.
 */
package com.zaltatro.framework.database;

import android.database.Cursor;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.utils.LogUtils;
import com.lannefen.qmethod.pandoraex.c.e_2;

public class SingerShareQuery {
    /** True when this singer was shared with this type on the day given as yyyy-MM-dd (or later). */
    public static boolean hasShared(int type, String day, long singerId) {
        // Appending " 00:00:00" and parsing with DateUtils2.parseTime gives the start of that day.
        // That value is compared strictly with addtime, so a row stamped exactly at it is not
        // counted.
        return existsSingerShare(type, com.zaltatro.common.utils.DateUtils2.parseTime(day + " 00:00:00"), singerId);
    }

    public static boolean existsSingerShare(int type, long addTime, long singerId) {
        boolean exists = false;
        // Only numbers are concatenated into the SQL, so no quoting is needed.
        final String SINGER_SHARE_TODAY = "SELECT singerid FROM singershare WHERE addtime > "
                + addTime + " AND singerid = " + singerId + " AND type = " + type;
        Cursor c = null;
        try {
            // The statement is passed as the selection to e_2.a with
            // RecentPlayTable.recentPlayRemoteUri. Any row means true, and a null cursor or a
            // caught exception leaves false.
            c = e_2.a(KGCommonApplication.getContext().getContentResolver(), RecentPlayTable.recentPlayRemoteUri, null, SINGER_SHARE_TODAY, null, null);
            if (c != null && c.moveToNext()) {
                exists = true;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return exists;
    }
}
