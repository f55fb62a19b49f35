/*
 * Declares the singershare table, which holds one row per share with singer id, user id, share
 * type and addtime, along with its URIs and create migration.
 */
package com.zaltatro.framework.database;

import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.upgrade.migration.CreateTableMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;

import java.util.Collections;

public class SingerShareTable implements BaseColumns, TableConstants {
    public static final Uri tableUri = Uri.parse("content://" + AUTHORITY + "/singershare");
    public static final String tableTag = ProtectCardHelper.class.getName();
    public static final Uri tableItemUri = Uri.withAppendedPath(tableUri, tableTag);
    public static final Uri tableItemUriAlt = Uri.withAppendedPath(REMOTE_BASE_URI, tableTag);

    public static final DbMigration createTable(int startVersion) {
        // addtime is the INTEGER that SingerShareQuery compares against a parsed day start. There
        // is no unique constraint, so repeated shares add more rows.
        DbMigration migration = new CreateTableMigration("38f59491-5ce7-11e9-8a8a-005056c00008", startVersion,
                Collections.singletonList(
                        "CREATE TABLE IF NOT EXISTS singershare (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                                "singerid INTEGER," +
                                "userid INTEGER," +
                                "type INTEGER," +
                                "addtime INTEGER" +
                                ");"));
        return migration;
    }
}
