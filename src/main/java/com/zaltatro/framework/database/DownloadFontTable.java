/*
 * Declares the download_font table that CurrentFontLoader reads, along with its content URIs and a
 * migration whose callback creates the table.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.upgrade.migration.CallbackMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;
import com.zaltatro.framework.database.wrapper.SqlDatabase;

public class DownloadFontTable implements BaseColumns, TableConstants {

    public static final Uri tableUri = Uri.parse("content://" + AUTHORITY + "/download_font");
    public static final String tableTag = ProtectCardHelper.class.getName();
    public static final Uri tableItemUri = Uri.withAppendedPath(tableUri, tableTag);
    public static final Uri tableItemUriAlt = Uri.withAppendedPath(REMOTE_BASE_URI, tableTag);

    /**
     * tableUriFont hangs the same tag off EXTRA_BASE_URI instead of the table URI.
     */
    public static final Uri tableUriFont = Uri.withAppendedPath(EXTRA_BASE_URI, tableTag);

    public static DbMigration createTable(int startVersion) {
        // Unlike the CreateTableMigration used by some other tables, the CREATE statement here
        // runs inside a CallbackMigration's onUpgrade. IF NOT EXISTS keeps it harmless when the
        // table already exists.
        DbMigration migration = new CallbackMigration("723d7f02-8059-11e9-aba9-f21898863fea", startVersion) {

            @Override
            public void onUpgrade(Context context, SqlDatabase db) {
                // Numeric columns default to 0, so a row inserted without payment reads as a free
                // font in CurrentFontLoader.
                db.execSql("CREATE TABLE IF NOT EXISTS download_font (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "font_id INTEGER DEFAULT  0,"
                        + "payment INTEGER DEFAULT  0,"
                        + "size INTEGER DEFAULT  0,"
                        + "bid INTEGER DEFAULT  0,"
                        + "name TEXT,"
                        + "img TEXT,"
                        + "category TEXT,"
                        + "category2 TEXT"
                        + ");");
            }

        };
        return migration;
    }
}
