/*
 * Gives the recentplaylist table its content URIs and two migrations: one creates the table with
 * all its columns, and one adds musiclib_id to a table that lacks it.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.upgrade.migration.AddColumnMigration;
import com.zaltatro.framework.database.upgrade.migration.CreateTableMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;

import java.util.Collections;
import java.util.List;

public class RecentPlaylistTable implements BaseColumns, TableConstants {
    public static final String classPath = ProtectCardHelper.class.getName();
    public static final Uri recentPlaylistUri = Uri.parse("content://" + AUTHORITY + "/recentplaylist");
    public static final Uri recentPlaylistItemUri = Uri.withAppendedPath(recentPlaylistUri, classPath);
    public static final Uri recentPlaylistRemoteUri = Uri.withAppendedPath(RAW_QUERY_URI, classPath);

    public static final DbMigration createRecentPlaylistTable(int version) {
        // IF NOT EXISTS makes this statement do nothing when the table is already there, leaving
        // its rows and columns as they are. The statement is wrapped as a one-element list for
        // CreateTableMigration.
        List<String> localList = Collections.singletonList("CREATE TABLE IF NOT EXISTS recentplaylist (_id INTEGER PRIMARY KEY AUTOINCREMENT,global_id TEXT,list_id INTEGER,list_count INTEGER,lastplaytime INTEGER,special_id INTEGER,list_type INTEGER,list_source INTEGER,source_type INTEGER,user_id INTEGER,list_user_id INTEGER,is_album INTEGER,singer_name TEXT,list_img TEXT,list_name TEXT,musiclib_id INTEGER);");
        return new CreateTableMigration("91a7718e-349a-11e7-a24f-f48e38a6dce6", version, localList);
    }

    public static final DbMigration musicLibIdUpgrade(int version) {
        // Existing rows get a musiclib_id of 0 from the DEFAULT, and readRecentPlaylists reads
        // that value as an int.
        return new AddColumnMigration("7f276fc6-349c-11e7-a24f-f48e38a6dce6", version, "recentplaylist", "musiclib_id", "ALTER TABLE recentplaylist ADD COLUMN musiclib_id INTEGER DEFAULT 0");
    }
}
