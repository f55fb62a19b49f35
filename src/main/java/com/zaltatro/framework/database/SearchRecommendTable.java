/*
 * Declares the searchrecommend table and its content URIs. It also provides a migration that
 * creates the table with every column and five AddColumnMigrations. Each of those adds one of
 * tabname, tabposition, position, icontype or intro. A table made by createTable already has all
 * five columns, so the add-column steps only matter for tables created without them.
 */
package com.zaltatro.framework.database;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.zaltatro.common.database.TableConstants;
import com.zaltatro.framework.database.upgrade.migration.AddColumnMigration;
import com.zaltatro.framework.database.upgrade.migration.CallbackMigration;
import com.zaltatro.framework.database.upgrade.migration.DbMigration;
import com.zaltatro.framework.database.wrapper.SqlDatabase;

public class SearchRecommendTable implements BaseColumns, TableConstants {
    public static final Uri tableUri = Uri.parse("content://" + AUTHORITY + "/searchrecommend");
    public static final String tableTag = ProtectCardHelper.class.getName();
    public static final Uri tableItemUri = Uri.withAppendedPath(tableUri, tableTag);
    public static final Uri tableItemUriAlt = Uri.withAppendedPath(REMOTE_BASE_URI, tableTag);
    public static final Uri tableUriRecommend = Uri.withAppendedPath(EXTRA_BASE_URI, tableTag);

    public static DbMigration createTable(int startVersion) {
        // Declares tabname, tabposition, intro, icontype and position inline, so a fresh table
        // already has the full schema.
        DbMigration migration = new CallbackMigration("2f61d27d-6fd4-11e9-92f6-9801a7a57529", startVersion) {
            @Override
            public void onUpgrade(Context context, SqlDatabase db) {
                db.execSql("CREATE TABLE IF NOT EXISTS searchrecommend (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "keyword TEXT," +
                        "jumpurl TEXT," +
                        "tabname TEXT," +
                        "tabposition  INTEGER DEFAULT  0," +
                        "intro TEXT," +
                        "icontype  INTEGER DEFAULT  0," +
                        "position  INTEGER DEFAULT  0," +
                        "type INTEGER " +
                        ");");
            }
        };
        return migration;
    }


    //添加一列 tabname
    public static DbMigration addTabNameColumn(int startVersion) {
        // createTable already declares tabname, so running this ALTER without a check on a fresh
        // table would fail in SQLite with a duplicate column error. The table and column names are
        // passed to AddColumnMigration alongside the statement.
        DbMigration migration = new AddColumnMigration("baba5d73-7e06-11e9-bbc8-9801a7a57529\n", startVersion, "searchrecommend", "tabname",
                "ALTER TABLE searchrecommend ADD COLUMN tabname TEXT");
        return migration;
    }

    //添加一列 tabposition
    public static DbMigration addTabPositionColumn(int startVersion) {
        // The default of 0 matches the CREATE statement, so existing rows read 0 whichever path
        // added the column.
        DbMigration migration = new AddColumnMigration("c7966c33-7e06-11e9-bbe1-9801a7a57529", startVersion, "searchrecommend", "tabposition",
                "ALTER TABLE searchrecommend ADD COLUMN tabposition INTEGER default 0");

        return migration;
    }

    //添加一列 position
    public static DbMigration addPositionColumn(int startVersion) {
        // Same default of 0 as in createTable.
        DbMigration migration = new AddColumnMigration("cc000ee1-7e06-11e9-ae67-9801a7a57529", startVersion, "searchrecommend", "position",
                "ALTER TABLE searchrecommend ADD COLUMN position INTEGER default 0");
        return migration;
    }

    //添加一列 icontype
    public static DbMigration addIconTypeColumn(int startVersion) {
        // Same default of 0 as in createTable.
        DbMigration migration = new AddColumnMigration("d20e6e00-7e06-11e9-a254-9801a7a57529", startVersion, "searchrecommend", "icontype",
                "ALTER TABLE searchrecommend ADD COLUMN icontype INTEGER default 0");
        return migration;
    }

    //添加一列 intro
    public static DbMigration addIntroColumn(int startVersion) {
        // intro is plain TEXT with no default, so rows that already exist get NULL.
        DbMigration migration = new AddColumnMigration("d65b3914-7e06-11e9-967f-9801a7a57529", startVersion, "searchrecommend", "intro",
                "ALTER TABLE searchrecommend ADD COLUMN intro TEXT");
        return migration;
    }
}
