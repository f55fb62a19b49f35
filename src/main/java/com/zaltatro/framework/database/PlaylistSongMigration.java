/*
 * Gives the playlistsong table its content URIs and two migrations that add columns:
 * is_music_cloud through a callback that checks the schema first, and audio_type through
 * AddColumnMigration with the statement held in audioTypeSql.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.contract.TableContracts;
import com.zaltatro.framework.database.upgrade.SchemaUtils;
import com.zaltatro.framework.database.upgrade.migration.AddColumnMigration;
import com.zaltatro.framework.database.upgrade.migration.CallbackMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;
import com.zaltatro.framework.database.wrapper.SqlDatabase;

public class PlaylistSongMigration implements TableConstants, TableContracts.PlaylistColumns {
    public static final String classPath = ProtectCardHelper.class.getName();
    public static final Uri playlistSongUri = Uri.parse("content://" + AUTHORITY + "/playlistsong");
    public static final Uri playlistSongItemUri = Uri.withAppendedPath(playlistSongUri, classPath);
    public static final Uri playlistSongRemoteUri = Uri.withAppendedPath(RAW_QUERY_URI, classPath);
    /**
     * audio_type defaults to -1, so rows that already exist when the column is added read -1.
     */
    private static String audioTypeSql = "ALTER TABLE playlistsong ADD COLUMN audio_type INTEGER DEFAULT -1";

    public static DbMigration musicCloudUpgrade(int version) {
        return new CallbackMigration("1f8fb280-db4d-11e7-b8f7-26000c19c401", version) {
            @Override
            public void onUpgrade(Context context, SqlDatabase database) {
                // SQLite rejects ADD COLUMN for a column that already exists, so this hasColumn
                // check lets the callback run against a table that already has it without failing.
                if (!SchemaUtils.hasColumn(database, "playlistsong", "is_music_cloud"))
                    database.execSql("ALTER TABLE playlistsong ADD COLUMN is_music_cloud INTEGER DEFAULT 0 ");
            }
        };
    }

    public static final DbMigration audioTypeUpgrade(int version) {
        return new AddColumnMigration("4d76facf-7f91-11ea-bf62-e0d55e1f52d0", version, "playlistsong", "audio_type", audioTypeSql);
    }
}
