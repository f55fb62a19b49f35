/*
 * Declares the music_zone_cache table, its content URIs and the migration that creates it.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.upgrade.migration.CreateTableMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;

import java.util.Collections;

public class MusicZoneCacheTable implements BaseColumns, TableConstants {

    public static final String tableTag = ProtectCardHelper.class.getName();

    public static final Uri tableUri = Uri.parse("content://" + AUTHORITY + "/music_zone_cache");
    /**
     * Both item URIs append tableTag, the ProtectCardHelper class name, to a base URI.
     */
    public static final Uri tableItemUri = Uri.withAppendedPath(tableUri, tableTag);
    public static final Uri tableItemUriAlt = Uri.withAppendedPath(REMOTE_BASE_URI, tableTag);

    public static final DbMigration createTable(int startVersion) {
        // Under SQLite affinity rules, BIGINT columns get INTEGER affinity and BOOLEAN columns get
        // NUMERIC affinity. VARCHAR columns get TEXT affinity, and their lengths (100, 50) are not
        // enforced.
        DbMigration migration = new CreateTableMigration("87889eb8-3fe6-11e9-8385-64006a8f196d", startVersion,
                Collections.singletonList(
                        "CREATE TABLE IF NOT EXISTS music_zone_cache (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                                + "fid VARCHAR(100),"
                                + "like_count INTEGER,"
                                + "is_liked BOOLEAN,"
                                + "cmt_count INTEGER,"
                                + "is_local BOOLEAN,"
                                + "json_string TEXT,"
                                + "cas BIGINT,"
                                + "poster_id BIGINT,"
                                + "cur_uid BIGINT,"
                                + "chash VARCHAR(50)"
                                + ");"));
        return migration;
    }
}
