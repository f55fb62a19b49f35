/*
 * Gives the playlist operate table its content URIs and two migrations that add columns:
 * playlist_operate as TEXT and audio_type as INTEGER with default -1. Two checks tell callers
 * whether each of those columns exists. Each check passes the item URI to e_2.a, looks for the
 * column name among the returned cursor's columns, and keeps the answer in a static Boolean in
 * which null means not known yet. The audio_type answer can be recomputed through
 * refreshAudioTypeColumn, while the playlist_operate answer stays fixed after it is first
 * computed.
 */
package com.zaltatro.framework.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zaltatro.common.app.KGCommonApplication;
import com.zaltatro.common.database.TableConstants;
import com.zaltatro.common.utils.LogUtils;
import com.zaltatro.framework.database.contract.TableContracts;
import com.zaltatro.framework.database.upgrade.migration.AddColumnMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;
import com.lannefen.qmethod.pandoraex.c.e_2;

public class PlaylistOperateMigration implements TableConstants, TableContracts.PlaylistColumns {
    /**
     * Fully qualified name of ProtectCardHelper, used as the last path segment of the item URI and
     * the raw query URI below; AUTHORITY and RAW_QUERY_URI come from TableConstants.
     */
    public static final String classPath = ProtectCardHelper.class.getName();
    public static final Uri playlistOperateUri = Uri.parse("content://" + AUTHORITY + "/kugou_playlist_operate");
    public static final Uri playlistOperateItemUri = Uri.withAppendedPath(playlistOperateUri, classPath);
    public static final Uri playlistOperateRemoteUri = Uri.withAppendedPath(RAW_QUERY_URI, classPath);
    /**
     * Null until hasPlaylistOperateColumn first runs; after that it holds true or false for as
     * long as the class stays loaded.
     */
    private static Boolean cachedHasPlaylistOperate;
    private static Boolean cachedHasAudioType = null;

    public static final DbMigration playlistOperateUpgrade(int version) {
        return new AddColumnMigration("a58f63fa-2614-11ea-9765-f01898251ec1", version, "kugou_playlist_operate", "playlist_operate", "ALTER TABLE kugou_playlist_operate ADD COLUMN playlist_operate TEXT ");
    }

    public static boolean hasPlaylistOperateColumn() {
        // The column lookup is done once and cached afterwards.
        if (cachedHasPlaylistOperate == null) {
            Cursor cursor = null;
            boolean bool = false;
            try {
                Context context = KGCommonApplication.getContext();
                ContentResolver contentResolver = context.getContentResolver();
                Cursor query = e_2.a(contentResolver, playlistOperateItemUri, null, null, null, null);
                cursor = query;
                // getColumnIndex returns -1 for a missing column, so any index above -1 means the
                // column is present; a null cursor or an exception leaves bool false.
                if (cursor != null && cursor.getColumnIndex("playlist_operate") > -1) {
                    bool = true;
                }
            } catch (Exception e) {
                LogUtils.error(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (LogUtils.isDebug) {
                    LogUtils.debug("zhpu_sql", "playlistop is over 111");
                }
            }
            // Assigned even after a failed lookup, so a query that threw is remembered as false
            // and never tried again.
            cachedHasPlaylistOperate = bool;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug("zhpu_sql", "playlistop is over 222");
        }
        return cachedHasPlaylistOperate.booleanValue();
    }

    public static final DbMigration audioTypeUpgrade(int version) {
        return new AddColumnMigration("457646ec-5ae0-11ea-aebb-b20e6e8f1fd0", version, "kugou_playlist_operate", "audio_type", "ALTER TABLE kugou_playlist_operate ADD COLUMN audio_type INTEGER DEFAULT -1 ");
    }

    public static boolean hasAudioTypeColumn() {
        if (cachedHasAudioType == null) {
            refreshAudioTypeColumn();
        }
        // Still null here when the refresh got no cursor or threw, so the result is false and the
        // next call tries the lookup again.
        return cachedHasAudioType == null ? false : cachedHasAudioType.booleanValue();
    }

    public static void refreshAudioTypeColumn() {
        Cursor cursor = null;
        try {
            // The sort argument adds "limit 0" after "_id"; only the cursor's column names are
            // read below, not its rows.
            cursor = e_2.a(KGCommonApplication.getContext().getContentResolver(), playlistOperateItemUri, null, null, null, "_id limit 0");
            if (cursor != null) {
                boolean z = cursor.getColumnIndex("audio_type") > 0;
                // Set only when a cursor came back, so a null cursor or an exception keeps
                // whatever value was cached before.
                cachedHasAudioType = Boolean.valueOf(z);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
