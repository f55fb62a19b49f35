package com.zaltatro.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaltatro.framework.database.upgrade.SchemaUtils;
import com.zaltatro.framework.database.wrapper.SqlDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TableMigrationTest {

    /**
     * The add-column steps run on a table that createTable already built with every column:
     * they must skip the ALTER (SQLite rejects a column that exists), and add it to an older table.
     */
    @Test
    public void addColumnRunsOnlyWhereTheColumnIsMissing() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase raw = SQLiteDatabase.create(null);
        SqlDatabase db = new SqlDatabase(raw);

        SearchRecommendTable.createTable(1).onUpgrade(context, db);
        SearchRecommendTable.addTabNameColumn(1).onUpgrade(context, db);
        assertTrue(SchemaUtils.hasColumn(db, "searchrecommend", "tabname"));

        db.execSql("CREATE TABLE old_searchrecommend (_id INTEGER PRIMARY KEY, keyword TEXT)");
        assertFalse(SchemaUtils.hasColumn(db, "old_searchrecommend", "tabname"));
        db.execSql("DROP TABLE searchrecommend");
        db.execSql("ALTER TABLE old_searchrecommend RENAME TO searchrecommend");
        SearchRecommendTable.addTabNameColumn(1).onUpgrade(context, db);
        assertTrue(SchemaUtils.hasColumn(db, "searchrecommend", "tabname"));
        raw.close();
    }
}
