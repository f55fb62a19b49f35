/*
 * Declares the online_horn table, its content URIs and the migration that creates it with a
 * uniqueness rule over message and user.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.upgrade.migration.CreateTableMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;

import java.util.Collections;

public class OnlineHornTable implements BaseColumns, TableConstants {

    public static final Uri tableUri = Uri.parse("content://" + AUTHORITY + "/online_horn");
    public static final String tableTag = ProtectCardHelper.class.getName();
    public static final Uri tableItemUri = Uri.withAppendedPath(tableUri, tableTag);
    public static final Uri tableItemUriAlt = Uri.withAppendedPath(REMOTE_BASE_URI, tableTag);

    public static DbMigration createTable(int startVerison) {
        // LONG carries no INT in its name, so SQLite gives those columns NUMERIC affinity.
        // UNIQUE(msg_id, horn_query_user_id) combined with the 0 default means two rows for msg_id
        // 5 that omit the user id both get 0, and the second insert violates the constraint.
        DbMigration cm = new CreateTableMigration("55c9a468-6709-11e9-828e-e0d55e1ced73", startVerison, Collections.singletonList(
                "CREATE TABLE IF NOT EXISTS online_horn (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "msg_id LONG,"
                        + "horn_icon TEXT,"
                        + "horn_content TEXT,"
                        + "start_time LONG,"
                        + "end_time LONG,"
                        + "horn_extra TEXT,"
                        + "horn_jump TEXT,"
                        + "horn_query_user_id LONG DEFAULT 0 , "
                        + "horn_showed_status INTEGER DEFAULT  0,"
                        + "UNIQUE(msg_id, horn_query_user_id) "
                        + ");"));
        return cm;
    }
}
