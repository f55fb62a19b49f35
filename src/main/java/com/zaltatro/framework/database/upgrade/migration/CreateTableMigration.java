package com.zaltatro.framework.database.upgrade.migration;

import android.content.Context;

import com.zaltatro.framework.database.wrapper.SqlDatabase;

import java.util.List;

/**
 * Creates a table: runs the given statements in order.
 */
public class CreateTableMigration extends DbMigration {

    private final List<String> statements;

    public CreateTableMigration(String id, int startVersion, List<String> statements) {
        super(id, startVersion);
        this.statements = statements;
    }

    @Override
    public void onUpgrade(Context context, SqlDatabase db) {
        for (String sql : statements) {
            db.execSql(sql);
        }
    }
}
