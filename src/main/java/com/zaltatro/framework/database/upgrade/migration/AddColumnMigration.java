package com.zaltatro.framework.database.upgrade.migration;

import android.content.Context;

import com.zaltatro.framework.database.upgrade.SchemaUtils;
import com.zaltatro.framework.database.wrapper.SqlDatabase;

/**
 * Adds one column with the given ALTER statement, unless the table has it already (SQLite
 * rejects ADD COLUMN for a column that exists).
 */
public class AddColumnMigration extends DbMigration {

    private final String table;
    private final String column;
    private final String sql;

    public AddColumnMigration(String id, int startVersion, String table, String column, String sql) {
        super(id, startVersion);
        this.table = table;
        this.column = column;
        this.sql = sql;
    }

    @Override
    public void onUpgrade(Context context, SqlDatabase db) {
        if (!SchemaUtils.hasColumn(db, table, column)) {
            db.execSql(sql);
        }
    }
}
