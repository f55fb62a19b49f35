/*
 * Declares the collect_special_play table: its content URIs and two schema migrations. One
 * migration creates the table with all of its columns. The other adds global_id and survice_id to
 * an existing table that lacks them.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.upgrade.migration.CallbackMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;
import com.zaltatro.framework.database.upgrade.migration.CreateTableMigration;
import com.zaltatro.framework.database.upgrade.SchemaUtils;
import com.zaltatro.framework.database.wrapper.SqlDatabase;

import java.util.Collections;

public class CollectSpecialPlayTable implements BaseColumns, TableConstants {
    /**
     * Item URIs append tableTag, the ProtectCardHelper class name, to this table URI and to
     * REMOTE_BASE_URI.
     */
    public static final Uri tableUri = Uri.parse("content://" + AUTHORITY + "/collect_special_play");
    public static final String tableTag = ProtectCardHelper.class.getName();
    public static final Uri tableItemUri = Uri.withAppendedPath(tableUri, tableTag);
    public static final Uri tableItemUriAlt = Uri.withAppendedPath(REMOTE_BASE_URI, tableTag);


    public static final DbMigration createTable(int startVersion) {
        // CREATE TABLE IF NOT EXISTS makes this statement a no-op when the table is already
        // present. The table it makes already has global_id and survice_id.
        DbMigration migration = new CreateTableMigration("07810d7d-9f04-11e9-9c7c-784f4375330f", startVersion,
                Collections.singletonList(
                        "CREATE TABLE IF NOT EXISTS collect_special_play (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "special_id INTEGER," +
                                "play_time TEXT COLLATE NOCASE," +
                                "global_id TEXT ," +
                                "survice_id TEXT ," +
                                "time_cycle INTEGER," +
                                "special_count INTEGER," +
                                "full_count INTEGER" +
                                ");"));
        return migration;


    }

    public static class CollectSpecialPlayUpgrade extends CallbackMigration{

        public CollectSpecialPlayUpgrade(int version) {
            super("71c0990f-47d7-11ea-b0c8-784f4375330f", version);
        }

        @Override
        public void onUpgrade(Context context, SqlDatabase db) {
            // Only global_id is checked, but both columns are added, so this assumes survice_id
            // exists exactly when global_id does. On a table made by createTable, the check skips
            // ALTERs that SQLite would reject as duplicate columns.
            if(!SchemaUtils.hasColumn(db,"collect_special_play","global_id")){
                db.execSql("ALTER TABLE collect_special_play ADD COLUMN global_id TEXT;");
                db.execSql("ALTER TABLE collect_special_play ADD COLUMN survice_id TEXT;");
            }
        }
    };
}
