/*
 * Declares the searchhistory table, which stores one keyword per row, along with its content URIs
 * and create migration.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.upgrade.migration.CallbackMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;
import com.zaltatro.framework.database.wrapper.SqlDatabase;

public class SearchHistoryTable implements BaseColumns, TableConstants {
    public static final Uri tableUri = Uri.parse("content://" + AUTHORITY + "/searchhistory");
    public static final String tableTag = ProtectCardHelper.class.getName();
    public static final Uri tableItemUri = Uri.withAppendedPath(tableUri, tableTag);
    public static final Uri tableItemUriAlt = Uri.withAppendedPath(REMOTE_BASE_URI, tableTag);
    /**
     * tableUriHistory puts the same tag under EXTRA_BASE_URI.
     */
    public static final Uri tableUriHistory = Uri.withAppendedPath(EXTRA_BASE_URI, tableTag);

    public static DbMigration createTable(int startVersion) {
        // The CREATE runs in the callback, and IF NOT EXISTS keeps reruns harmless. keyword has no
        // UNIQUE constraint, so the same keyword saved twice becomes two rows.
        CallbackMigration cm = new CallbackMigration("685ad117-6fd7-11e9-9964-9801a7a57529", startVersion) {
            @Override
            public void onUpgrade(Context context, SqlDatabase db) {
                db.execSql("CREATE TABLE IF NOT EXISTS searchhistory (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "keyword TEXT" +
                        ");");

            }
        };
        return cm;
    }
}
